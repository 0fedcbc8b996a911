/*
 * Shows a photo passed in by intent and lets the user switch between the original and seven
 * generated styles, each chosen by an index kept in homeDisplayType. Picking a style runs
 * toCreateComicImage. It reuses the Bitmap already kept for that index. When there is none, it
 * compresses the photo, Base64-encodes it and sends it with a style name to ImageEffectsApi, then
 * decodes the reply into the matching field and shows it. The public setHomeDisplayType,
 * showCurrentImage and savePictureByType are the entry points for the click listener classes,
 * which receive this activity. Saving writes the chosen image to a file, asks the media scanner to
 * index it, and closes the page.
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
import app.city.util.SpUtils
import app.common.EffectCallback
import app.common.Base64Images
import app.common.ImageEffectsApi
import app.common.decodeBitmap
import app.common.getImageFile
import app.common.saveBitmapToFile
import app.common.pathToUri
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

class RxtxActivity : YXBaseActivity() {
    /**
     * Read from the "type" extra, with a default of 1, and passed unchanged as the first argument
     * of requestEffect.
     */
    private var imageType = 1
    private var loadingDialog: HmcLoadingDialog? = null
    /**
     * Source photo from the "imageUri" extra, and null if that extra is missing. Glide loads it
     * directly, pathToUri converts it for compression, and getImageFile reads it when the original
     * is saved.
     */
    private var imageUris: String? = null
    /**
     * There is one result cache per style. Null means no result yet, so toCreateComicImage starts
     * a request. Once set, a field stays set for the life of the activity, so going back to that
     * style shows the kept Bitmap without a new request.
     */
    var pixarBitmap: Bitmap? = null
    var cartoon3dBitmap: Bitmap? = null
    var angelBitmap: Bitmap? = null
    var demonBitmap: Bitmap? = null
    var amCartoonBitmap: Bitmap? = null
    var bopuCartoonBitmap: Bitmap? = null
    var ukiyoeCartoonBitmap: Bitmap? = null
    override fun setLayoutId(): Int {
        return R.layout.qt_activity_picture_rxtx
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(
            this,
            findViewById<RelativeLayout>(R.id.rl_picture_bbfx_all)
        )
        // The extras are read once here. If there is no intent, imageType keeps 1 and imageUris
        // stays null.
        val intent = intent
        if (intent != null) {
            imageType = intent.getIntExtra("type", 1)
            imageUris = intent.getStringExtra("imageUri")
        }
        // The same source fills both the main preview and the small original thumbnail. Only the
        // thumbnail gets a placeholder.
        Glide.with(this).load(imageUris).into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
        Glide.with(this).load(imageUris).placeholder(R.mipmap.camera_default_pic)
            .into(findViewById<ImageView>(R.id.iv_picture_rxtx_yuantu))
        // The page starts on the original, index 0, so initSelect marks that indicator and nothing
        // is requested until a style is picked.
        homeDisplayType = 0
        initSelect()

        ViewClickHelper.throttleClicks(findViewById<TextView>(R.id.tv_picture_bbfx_save), RxtxSaveClickListener(this))

        findViewById<ImageView>(R.id.iv_picture_bbfx_close).setOnClickListener { finish() }
        ViewClickHelper.throttleClicks(findViewById<RelativeLayout>(R.id.rl_picture_rxtx_yuantu), RxtxOriginalClickListener(this))

        // Each style button sets its index before showCurrentImage, which reads homeDisplayType
        // to choose the cache field and the style name.
        ViewClickHelper.throttleClicks(findViewById<RelativeLayout>(R.id.rl_picture_rxtx_prs), RxtxPixarClickListener(this))

        ViewClickHelper.throttleClicks(findViewById<RelativeLayout>(R.id.rl_picture_rxtx_3dkt), RxtxCartoon3dClickListener(this))

        ViewClickHelper.throttleClicks(findViewById<RelativeLayout>(R.id.rl_picture_rxtx_tianshi), RxtxAngelClickListener(this))

        ViewClickHelper.throttleClicks(findViewById<RelativeLayout>(R.id.rl_picture_rxtx_emo), RxtxDemonClickListener(this))

        ViewClickHelper.throttleClicks(findViewById<RelativeLayout>(R.id.rl_picture_rxtx_mmf), RxtxAmCartoonClickListener(this))

        ViewClickHelper.throttleClicks(findViewById<RelativeLayout>(R.id.rl_picture_rxtx_bpf), RxtxBopuCartoonClickListener(this))

        ViewClickHelper.throttleClicks(findViewById<RelativeLayout>(R.id.rl_picture_rxtx_fsh), RxtxUkiyoeCartoonClickListener(this))
    }

    /**
     * Only stores the index. It does not refresh the indicators or the image, so showCurrentImage
     * must be called afterwards for the page to change.
     */
    fun setHomeDisplayType(type: Int) {
        homeDisplayType = type
    }

    /** Shows the selected style: the original, its kept result, or a new request for it. */
    fun showCurrentImage() {
        toCreateComicImage()
    }

    /**
     * 0原图  1皮克斯  2 3dCartoon 3 angel 4 demonFigure
     * 5 aMCartoon 6 boPuCartoon 7 ukiyoeCartoon
     */
    private var homeDisplayType: Int = 0

    /**
     * Makes visible only the indicator view_select_N whose N equals homeDisplayType. An index
     * outside 0..7 hides all eight.
     */
    private fun initSelect() {
        findViewById<View>(R.id.view_select_0).visibility =
            if (homeDisplayType == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_1).visibility =
            if (homeDisplayType == 1) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_2).visibility =
            if (homeDisplayType == 2) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_3).visibility =
            if (homeDisplayType == 3) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_4).visibility =
            if (homeDisplayType == 4) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_5).visibility =
            if (homeDisplayType == 5) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_6).visibility =
            if (homeDisplayType == 6) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_7).visibility =
            if (homeDisplayType == 7) View.VISIBLE else View.GONE
    }

    /**
     * Runs on the main thread after a successful request. The Base64 result goes through
     * Base64Images.toFile and decodeBitmap, is stored in the field for the current index and is
     * shown. Index 0 does nothing. The index is read when the reply arrives, not when the request
     * was sent.
     */
    private fun loadFinish(result: String?) {
        when (homeDisplayType) {
            0 -> {
            }

            1 -> {
                pixarBitmap = (decodeBitmap(Base64Images.toFile(result)))
                Glide.with(this).load(pixarBitmap)
                    .into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            }

            2 -> {
                cartoon3dBitmap = (decodeBitmap(Base64Images.toFile(result)))
                Glide.with(this).load(cartoon3dBitmap)
                    .into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            }

            3 -> {
                angelBitmap = (decodeBitmap(Base64Images.toFile(result)))
                Glide.with(this).load(angelBitmap)
                    .into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            }

            4 -> {
                demonBitmap = (decodeBitmap(Base64Images.toFile(result)))
                Glide.with(this).load(demonBitmap)
                    .into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            }

            5 -> {
                amCartoonBitmap = (decodeBitmap(Base64Images.toFile(result)))
                Glide.with(this).load(amCartoonBitmap)
                    .into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            }

            6 -> {
                bopuCartoonBitmap = (decodeBitmap(Base64Images.toFile(result)))
                Glide.with(this).load(bopuCartoonBitmap)
                    .into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            }

            7 -> {
                ukiyoeCartoonBitmap = (decodeBitmap(Base64Images.toFile(result)))
                Glide.with(this).load(ukiyoeCartoonBitmap)
                    .into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            }
        }
    }

    /**
     * On failure, each call opens a new HmcRXMHFailDialog. In both cases the loading dialog is
     * dismissed if it is showing, and nothing happens to it if it was never created.
     */
    private fun unLoading(isSuc: Boolean) {
        if (!isSuc) {
            HmcRXMHFailDialog(this).show()
        }
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * The loading dialog is created on first use, and the same instance is shown again on later
     * calls.
     */
    private fun loading() {
        if (loadingDialog == null) {
            loadingDialog = HmcLoadingDialog(this)
            loadingDialog!!.show()
        } else {
            loadingDialog!!.show()
        }
    }

    override fun initData() {
    }

    /**
     * Refreshes the indicators for the new index and starts a fresh Glide load on the main preview
     * before the chosen image or the request result is put there.
     */
    private fun resetui() {
        initSelect()
        Glide.with(this).load("").into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
    }

    /**
     * Index 0 reloads the original. Indexes 1..7 show their kept Bitmap, or call
     * toPictureComposition when it is null. Any other index only resets the view.
     */
    private fun toCreateComicImage() {
        resetui()
        when (homeDisplayType) {
            0 -> {
                Glide.with(this).load(imageUris)
                    .into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            }

            1 -> {
                if (null == pixarBitmap) {
                    toPictureComposition()
                } else {
                    Glide.with(this).load(pixarBitmap)
                        .into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
                }
            }

            2 -> {
                if (null == cartoon3dBitmap) {
                    toPictureComposition()
                } else {
                    Glide.with(this).load(cartoon3dBitmap)
                        .into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
                }
            }

            3 -> {
                if (null == angelBitmap) {
                    toPictureComposition()
                } else {
                    Glide.with(this).load(angelBitmap)
                        .into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
                }
            }

            4 -> {
                if (null == demonBitmap) {
                    toPictureComposition()
                } else {
                    Glide.with(this).load(demonBitmap)
                        .into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
                }
            }

            5 -> {
                if (null == amCartoonBitmap) {
                    toPictureComposition()
                } else {
                    Glide.with(this).load(amCartoonBitmap)
                        .into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
                }
            }

            6 -> {
                if (null == bopuCartoonBitmap) {
                    toPictureComposition()
                } else {
                    Glide.with(this).load(bopuCartoonBitmap)
                        .into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
                }
            }

            7 -> {
                if (null == ukiyoeCartoonBitmap) {
                    toPictureComposition()
                } else {
                    Glide.with(this).load(ukiyoeCartoonBitmap)
                        .into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
                }
            }
        }
    }


    /**
     * 图片合成
     */
    fun toPictureComposition() {
        // The loading dialog is shown first, so every exit below ends in unLoading, either
        // directly or from a callback.
        loading()
        // Maps the index to the style name sent to requestEffect; for example, 3 gives "angel" and
        // 7 gives "ukiyoe_cartoon". Index 0, or any value outside 1..7, falls to the else branch.
        val wz: String = when (homeDisplayType) {
            1 -> {
                "pixar"
            }

            2 -> {
                "3d_cartoon"
            }

            3 -> {
                "angel"
            }

            4 -> {
                "demon"
            }

            5 -> {
                "amcartoon"
            }

            6 -> {
                "bopu_cartoon"
            }

            7 -> {
                "ukiyoe_cartoon"
            }

            else -> {
                ""
            }
        }
        // That else case shows the fail dialog and sends no request. This happens, for example, if
        // this public method is called while homeDisplayType is 0.
        if (wz.isEmpty()) {
            unLoading(false)
            return
        }
        // The source is compressed with maxSizeMb(4) before it is encoded. A compression error
        // ends in the fail dialog.
        ImageCompressor.from(this, pathToUri(imageUris)).maxSizeMb(4)
            .enqueue(object : CompressCallback {
                override fun onError(e: Throwable?) {
                    // Dialog and view work from these callbacks is posted to the main thread with
                    // runOnUiThread, and skipped once the page is destroyed.
                    runOnUiThread {
                        if (isDestroyed) return@runOnUiThread
                        unLoading(false)
                    }
                }

                override fun onSuccess(it: File?) {
                    // The compressed file is read back, Base64-encoded and sent along with
                    // imageType and the style name. The remaining arguments are two empty strings
                    // and -1.
                    val report = getImageFile(it?.absolutePath)
                    val response = Base64Images.toBase64(report)
                    ImageEffectsApi().requestEffect(imageType, response, "", "", -1, wz, object :
                        EffectCallback {
                        override fun onSuccess(result: String?) {
                            runOnUiThread {
                                if (isDestroyed) return@runOnUiThread
                                unLoading(true)
                                loadFinish(result)
                            }
                        }

                        override fun error() {
                            runOnUiThread {
                                if (isDestroyed) return@runOnUiThread
                                unLoading(false)
                            }
                        }
                    })
                }

                // Nothing is done at start, because the loading dialog is already showing.
                override fun onStart() {
                }
            })
    }

    /**
     * Only type 0 saves straight away and closes the page. Generated styles go through
     * savePicture. The full-screen ad comes before, in RxtxSaveClickListener.
     */
    fun savePictureByType() {
        // Index 0 writes the original here. Indexes 1..7 pass their kept Bitmap to savePicture.
        // Any other index does nothing.
        when (homeDisplayType) {
            0 -> {
                // The original is decoded from imageUris into a Bitmap and handed to
                // saveBitmapToFile. Unlike the generated styles, it is not added to the
                // "templates" list.
                val file = getImageFile(imageUris)
                val filePath = saveBitmapToFile(decodeBitmap(file), this)
                val uri = Uri.parse("file://$filePath")
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                showToast("保存完成")
                finish()
            }

            // If the field is still null, for example because the request failed, savePicture
            // shows a toast instead of saving.
            1 -> {
                savePicture(pixarBitmap)
            }

            2 -> {
                savePicture(cartoon3dBitmap)
            }

            3 -> {
                savePicture(angelBitmap)
            }

            4 -> {
                savePicture(demonBitmap)
            }

            5 -> {
                savePicture(amCartoonBitmap)
            }

            6 -> {
                savePicture(bopuCartoonBitmap)
            }

            7 -> {
                savePicture(ukiyoeCartoonBitmap)
            }
        }
    }

    /**
     * Writes the Bitmap to a file, broadcasts a media scan for it, and adds its path at the front
     * of the "templates" list kept in SpUtils. Any exception only prints the trace and shows a
     * failure toast, and the page stays open.
     */
    private fun savePicture(originBitmap: Bitmap? = null) {
            try {
                if (originBitmap != null) {
                    val filePath = saveBitmapToFile(originBitmap, this)
                    //保持相册
                    val localContentValues = ContentValues()
                    localContentValues.put(MediaStore.Images.Media.DATA, filePath)
                    localContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/commic")
                    val uri = Uri.parse("file://$filePath")
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
                    sendBroadcast(intent)
                    var list = ArrayList<String>()
                    var localList: MutableList<String> =
                        SpUtils.getList("templates")
                    // New paths go first, so the newest is always at index 0. For example, a
                    // stored [a, b] becomes [new, a, b], and an empty or missing list becomes
                    // [new].
                    if (localList != null && localList.size > 0) {
                        localList.add(0, filePath!!)
                    } else {
                        localList = ArrayList()
                        localList.add(filePath!!)
                    }

                    // The whole list is written back under the same key that was read. Only after
                    // that does the page close.
                    SpUtils.putList("templates", localList)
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
}
