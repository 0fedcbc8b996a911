/*
 * Shows a chosen photo and lets the user switch between the original and five styled versions,
 * then save the selected one. initView reads the "imageUri" extra, shows the photo, and wires six
 * option rows. Each row sets imageType and calls resetui, but only inside the block passed to
 * loadDefaultReward. resetui shows a cached bitmap for that option, or calls toCreateComicImage,
 * which compresses the photo, sends it with a style key to ImageEffectsApi, and on the UI thread
 * passes the result to loadFinish for decoding and caching. The save button runs finishSave, where
 * imageType chooses between the original file and a cached bitmap.
 */
package com.ys.weather.cloudsplendid.ui.huoshan.page

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.loadDefaultReward
import app.common.loadFull
import app.common.EffectCallback
import app.common.Base64Images
import app.common.ImageEffectsApi
import app.common.decodeBitmap
import app.common.pathToUri
import app.common.getImageFile
import app.common.saveBitmapToFile
import app.city.util.SpUtils
import app.city.util.StatusBarUtils
import app.city.util.ViewClickHelper
import app.city.util.showToast
import com.bumptech.glide.Glide
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity
import com.ys.weather.cloudsplendid.ui.huoshan.dialog.HmcLoadingDialog
import com.ys.weather.cloudsplendid.ui.huoshan.dialog.HmcRXMHFailDialog
import app.common.CompressCallback
import app.common.ImageCompressor
import java.io.File
import java.util.ArrayList

class SYHSRxmhPictureHcActivity : YXBaseActivity() {
    //imageType 0 自己的照片
    var imageType = 0

    /**
     * Taken from the "type" extra, falling back to 1 when the intent has none.
     */
    var type = 1
    /**
     * Path of the source photo; it feeds both previews, the option 0 save in finishSave and the
     * compression input in toCreateComicImage.
     */
    var imageUri: String? = null
    /**
     * Per-option result cache: null until a request for that option succeeds, after which resetui
     * shows it again without sending a new request; it lives only as long as this activity
     * instance.
     */
    var bitmap1: Bitmap? = null
    var bitmap2: Bitmap? = null
    var bitmap3: Bitmap? = null
    var bitmap4: Bitmap? = null
    var bitmap5: Bitmap? = null
    /**
     * Created lazily by loading and reused, so repeated requests show the same dialog instead of
     * stacking new ones.
     */
    private var loadingDialog: HmcLoadingDialog? = null

    /**
     * Turns the effect result string into a file with Base64Images.toFile, decodes it, stores it
     * in the slot for the current imageType and shows it in the preview; imageType 0 matches no
     * branch, so nothing is stored.
     */
    private fun loadFinish(data: String?) {
        when (imageType) {
            1 -> {
                bitmap1 = decodeBitmap(Base64Images.toFile(data))
                Glide.with(this).load(bitmap1).into(findViewById<ImageView>(R.id.iv_picture))
            }
            2 -> {
                bitmap2 = decodeBitmap(Base64Images.toFile(data))
                Glide.with(this).load(bitmap2).into(findViewById<ImageView>(R.id.iv_picture))
            }
            3 -> {
                bitmap3 = decodeBitmap(Base64Images.toFile(data))
                Glide.with(this).load(bitmap3).into(findViewById<ImageView>(R.id.iv_picture))
            }
            4 -> {
                bitmap4 = decodeBitmap(Base64Images.toFile(data))
                Glide.with(this).load(bitmap4).into(findViewById<ImageView>(R.id.iv_picture))
            }
            5 -> {
                bitmap5 = decodeBitmap(Base64Images.toFile(data))
                Glide.with(this).load(bitmap5).into(findViewById<ImageView>(R.id.iv_picture))
            }
        }
    }

    /**
     * Option 0 has no cached bitmap, so it decodes the original file and writes a fresh copy;
     * options 1 to 5 go to savePicture, which also handles a slot that is still null.
     */
    private fun finishSave() {
        when (imageType) {
            0 -> {
                val imgurl = saveBitmapToFile(
                    decodeBitmap(getImageFile(imageUri)),
                    this
                )
                this.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://$imgurl")
                    )
                )
                showToast("保存完成")
                finish()
            }
            1 -> savePicture(bitmap1)
            2 -> savePicture(bitmap2)
            3 -> savePicture(bitmap3)
            4 -> savePicture(bitmap4)
            5 -> savePicture(bitmap5)
        }
    }

    private fun loading() {
        if (loadingDialog == null) {
            loadingDialog = HmcLoadingDialog(this)
            loadingDialog!!.show()
        } else {
            loadingDialog!!.show()
        }
    }

    /**
     * Refreshes the selection markers and clears the preview so the previous option's image is not
     * left showing while resetui loads or requests the new one.
     */
    private fun resetPicture() {
        initSelect()
        Glide.with(this).load("").into(findViewById<ImageView>(R.id.iv_picture))
    }

    /**
     * Exactly one of the six markers is visible, the one whose index equals imageType; a value
     * outside 0 to 5 would hide all of them.
     */
    private fun initSelect() {
        findViewById<View>(R.id.view_select_0).visibility =
            if (imageType == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_1).visibility =
            if (imageType == 1) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_2).visibility =
            if (imageType == 2) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_3).visibility =
            if (imageType == 3) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_4).visibility =
            if (imageType == 4) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_5).visibility =
            if (imageType == 5) View.VISIBLE else View.GONE
    }

    override fun setLayoutId(): Int {
        return R.layout.qt_activity_picture_rlmh
    }

    override fun initData() {}

    /**
     * imageType is reset to 0 before initSelect, so the original-photo marker is the one shown
     * when the screen opens.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val rl = findViewById<RelativeLayout>(R.id.rl)
        StatusBarUtils.adaptTopLayout(this, rl)
        type = intent.getIntExtra("type", 1)
        imageUri = intent?.getStringExtra("imageUri")
        Glide.with(this).load(imageUri).into(findViewById<ImageView>(R.id.iv_picture))
        // The second view keeps showing the source photo whichever option is selected, with a
        // placeholder until it loads.
        Glide.with(this).load(imageUri).placeholder(R.mipmap.camera_default_pic).into(findViewById<ImageView>(R.id.iv_yuantu))
        imageType = 0
        initSelect()
        val tv_save = findViewById<TextView>(R.id.tv_save)
        ViewClickHelper.throttleClicks(tv_save, object : ViewClickHelper.ClickListener {
            override fun onClick() {
                // Saving happens only when the block passed to loadFull runs; finishSave is not
                // called directly from the click.
                this@SYHSRxmhPictureHcActivity.loadFull {
                    finishSave() }

            }
        })
        val iv_close = findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener { finish() }
        val vi1 = findViewById<RelativeLayout>(R.id.rl_yutu)
        ViewClickHelper.throttleClicks(vi1, object : ViewClickHelper.ClickListener {
            override fun onClick() {
               // imageType changes only inside this callback, so the marker, preview and any
               // effect request for an option start only when loadDefaultReward runs the block;
               // the other five rows follow the same pattern with values 1 to 5.
               loadDefaultReward(this@SYHSRxmhPictureHcActivity){
                   imageType = 0
                   resetui()
               }
            }
        })

        val vi2 = findViewById<RelativeLayout>(R.id.rl_rmf)
        ViewClickHelper.throttleClicks(vi2, object : ViewClickHelper.ClickListener {
            override fun onClick() {
                loadDefaultReward(this@SYHSRxmhPictureHcActivity){
                    imageType = 1
                    resetui()
                }
            }
        })

        val vi3 = findViewById<RelativeLayout>(R.id.rl_qtrmf)
        ViewClickHelper.throttleClicks(vi3, object : ViewClickHelper.ClickListener {
            override fun onClick() {
                loadDefaultReward(this@SYHSRxmhPictureHcActivity){
                    imageType = 2
                    resetui()
                }
            }
        })

        val vi4 = findViewById<RelativeLayout>(R.id.rl_qtgmf)
        ViewClickHelper.throttleClicks(vi4, object : ViewClickHelper.ClickListener {
            override fun onClick() {
                loadDefaultReward(this@SYHSRxmhPictureHcActivity){
                    imageType = 3
                    resetui()
                }
            }
        })

        val vi5 = findViewById<RelativeLayout>(R.id.rl_fgmh)
        ViewClickHelper.throttleClicks(vi5, object : ViewClickHelper.ClickListener {
            override fun onClick() {
                loadDefaultReward(this@SYHSRxmhPictureHcActivity){
                    imageType = 4
                    resetui()
                }
            }
        })


        val vi6 = findViewById<RelativeLayout>(R.id.rl_mengm)
        ViewClickHelper.throttleClicks(vi6, object : ViewClickHelper.ClickListener {
            override fun onClick() {
                loadDefaultReward(this@SYHSRxmhPictureHcActivity){
                    imageType = 5
                    resetui()
                }
            }
        })

    }

    /**
     * A failure shows the fail dialog; in both cases the loading dialog is dismissed if it exists
     * and is still showing, so a success call only closes the spinner.
     */
    private fun unLoading(isSuccess: Boolean) {
        if (!isSuccess) {
            val failDialog = HmcRXMHFailDialog(this)
            failDialog.show()

        }
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * Writes the bitmap to a file, broadcasts a scan for it and records its path at the front of
     * the "templates" list, newest first: a stored list [a, b] becomes [new, a, b], while a
     * missing or empty list becomes [new]. A null bitmap only shows a retry toast, and any
     * exception shows a save-failed toast; in both cases the activity stays open.
     */
    private fun savePicture(bitmap: Bitmap? = null) {
        try {
            if (bitmap != null) {
                val imageUrl = saveBitmapToFile(bitmap, this)
                val values = ContentValues()
                values.put(MediaStore.Images.ImageColumns.DATA, imageUrl)
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/commic")
                this.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://$imageUrl")
                    )
                )
                var arr = ArrayList<String>()
                var comicImages =
                    SpUtils.getList<String>("templates")
                if (comicImages != null && comicImages.size > 0) {
                    comicImages.add(0, imageUrl!!)
                } else {
                    comicImages = ArrayList()
                    comicImages.add(imageUrl!!)
                }
                // 将漫画图像的路径保存到SharedPreferences
                SpUtils.putList("templates", comicImages)
                showToast("保存完成")
                finish()
            } else {
                showToast("图像合成失败，请重新合成")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("保存失败")
        }
    }

    /**
     * Clears the preview, then fills it from imageUri for option 0 or from the option's cache; an
     * empty cache slot starts a network request instead.
     */
    private fun resetui() {
        resetPicture()
        when (imageType) {
            0 -> {
                Glide.with(this).load(imageUri).into(findViewById<ImageView>(R.id.iv_picture))
            }

            1 -> {
                if (bitmap1 == null) {
                    toCreateComicImage()
                } else {
                    Glide.with(this).load(bitmap1).into(findViewById<ImageView>(R.id.iv_picture))
                }
            }

            2 -> {
                if (bitmap2 == null) {
                    toCreateComicImage()
                } else {
                    Glide.with(this).load(bitmap2).into(findViewById<ImageView>(R.id.iv_picture))
                }
            }

            3 -> {
                if (bitmap3 == null) {
                    toCreateComicImage()
                } else {
                    Glide.with(this).load(bitmap3).into(findViewById<ImageView>(R.id.iv_picture))
                }
            }

            4 -> {
                if (bitmap4 == null) {
                    toCreateComicImage()
                } else {
                    Glide.with(this).load(bitmap4).into(findViewById<ImageView>(R.id.iv_picture))
                }
            }

            5 -> {
                if (bitmap5 == null) {
                    toCreateComicImage()
                } else {
                    Glide.with(this).load(bitmap5).into(findViewById<ImageView>(R.id.iv_picture))
                }
            }
        }
    }

    /**
     * Maps imageType to a style key, for example 3 gives "hkcartoon". Any value outside 1 to 5
     * yields an empty key, so the failure dialog is shown and no request is sent.
     */
    fun toCreateComicImage() {
        loading()
        val s =
            when (imageType) {
                1 -> "jpcartoon_head"
                2 -> "jpcartoon"
                3 -> "hkcartoon"
                4 -> "classic_cartoon"
                5 -> "tccartoon"

                else -> ""
            }
        if (s.isEmpty()) {
            unLoading(false)
            return
        }
        // The photo is compressed to at most 4 MB before Base64 encoding, which bounds the size of
        // the request body.
        ImageCompressor.from(this, pathToUri(imageUri))
            .maxSizeMb(4).enqueue(object : CompressCallback {
                override fun onStart() {

                }

                override fun onError(throwable: Throwable?) {
                    // Callbacks may arrive off the main thread, so dialog work is posted to the UI
                    // thread and skipped once the activity is destroyed, keeping a late result
                    // from touching views that are gone.
                    runOnUiThread {
                        if (isDestroyed) return@runOnUiThread
                        unLoading(false)
                    }

                }

                override fun onSuccess(file: File?) {
                    val base64 = Base64Images.toBase64(getImageFile(file?.absolutePath))
                    // Sends the compressed image as Base64 together with the style key chosen
                    // above; the failure and success callbacks both end in unLoading.
                    ImageEffectsApi().requestEffect(
                        1,
                        base64,
                        "",
                        s,
                        -1,
                        "",
                        object : EffectCallback {
                            override fun error() {
                                runOnUiThread {
                                    if (isDestroyed) return@runOnUiThread
                                    unLoading(false)
                                }
                            }

                            override fun onSuccess(data: String?) {
                                runOnUiThread {
                                    if (isDestroyed) return@runOnUiThread
                                    // The spinner is closed before loadFinish decodes and shows
                                    // the result.
                                    unLoading(true)
                                    loadFinish(data)
                                }
                            }
                        })
                }
            })

    }
}
