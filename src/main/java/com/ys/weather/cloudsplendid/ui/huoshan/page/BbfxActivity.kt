/*
 * Shows a picked image and lets the user switch between the original and five effect variants.
 * Each variant is made once: the source image is compressed, Base64-encoded and sent to
 * ImageEffectsApi with a style code, and the decoded result is cached in bitmap1 to bitmap5.
 * homeDisplayType is the shared state: the click handlers set it, and loadSelectedImage,
 * toCreateComicImage, showPicture and saveComposition all branch on it. Async results are moved to
 * the UI thread and dropped once the activity is destroyed. Saving writes the current variant to a
 * file, asks the media scanner to index it, and records effect results in the "templates" list.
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
import com.bumptech.glide.Glide
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity
import com.ys.weather.cloudsplendid.ui.huoshan.dialog.HmcLoadingDialog
import com.ys.weather.cloudsplendid.ui.huoshan.dialog.HmcRXMHFailDialog
import java.io.File
import java.util.ArrayList
import app.common.loadFull
import app.common.EffectCallback
import app.common.ImageEffectsApi
import app.common.pathToUri
import app.common.getImageFile
import app.common.saveBitmapToFile
import app.common.decodeBitmap
import app.common.Base64Images
import app.city.util.SpUtils
import app.city.util.StatusBarUtils
import app.city.util.ViewClickHelper
import app.city.util.showToast
import app.common.CompressCallback
import app.common.ImageCompressor

class BbfxActivity : YXBaseActivity() {

    /**
     * Created on first use by showLoading and reused after that; unLoading only dismisses it and
     * never clears the reference.
     */
    private var loadingDialog: HmcLoadingDialog? = null
    private var imageUri: String? = null
    /**
     * bitmap1 to bitmap5 cache the result for homeDisplayType 1 to 5. Null means none has arrived
     * yet, so loadSelectedImage requests one; a failed request leaves it null, so the next click
     * retries.
     */
    var bitmap1: Bitmap? = null
    var bitmap2: Bitmap? = null
    var bitmap3: Bitmap? = null
    var bitmap4: Bitmap? = null
    var bitmap5: Bitmap? = null
    private var homeDisplayType = 0 // 0是原图，1是刘海，2是长发，3是留长发 ， 4是增发，5是直发
    /**
     * Passed through unchanged to requestEffect, so every variant request from this screen uses
     * the same value.
     */
    private var imageType = 1

    override fun setLayoutId(): Int {
        return R.layout.qt_activity_picture_bbfx
    }

    override fun initData() {
    }

    /**
     * Reads the extras, shows the source image, marks the original as selected and wires the click
     * handlers; no effect request is made until a variant is tapped.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById<RelativeLayout>(R.id.rl_picture_bbfx_all))

        // 获取传入的图片Uri

        intent?.let {
            // If the extra is absent, imageType defaults to 1. It is passed unchanged as the first
            // argument of requestEffect.
            imageType = it.getIntExtra("type", 1)
            imageUri = it.getStringExtra("imageUri")
        }

        // The same URI goes into two views: the main preview and the original-image thumbnail,
        // which shows a placeholder while loading.
        Glide.with(this)
            .load(imageUri)
            .into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))

        Glide.with(this)
            .load(imageUri)
            .placeholder(R.mipmap.camera_default_pic)
            .into(findViewById<ImageView>(R.id.iv_picture_bbfx_yuantu))

        // 初始化为原图选中状态

        homeDisplayType = 0
        // Only updates the selection markers; the main preview was already filled from imageUri
        // above.
        initSelect()

        ViewClickHelper.throttleClicks(findViewById<TextView>(R.id.tv_picture_bbfx_save), object : ViewClickHelper.ClickListener {
            override fun onClick() {
                // Saving runs only from the callback passed to loadFull.
                this@BbfxActivity.loadFull {
                    saveComposition()
                }
            }
        })
        findViewById<ImageView>(R.id.iv_picture_bbfx_close).setOnClickListener {
            finish()
        }

        // Each selector sets homeDisplayType before calling loadSelectedImage, because every step
        // after it reads that field.
        ViewClickHelper.throttleClicks(findViewById<RelativeLayout>(R.id.rl_picture_bbfx_yuantu), object : ViewClickHelper.ClickListener {
            override fun onClick() {
                homeDisplayType = 0
                loadSelectedImage()
            }
        })
        ViewClickHelper.throttleClicks(findViewById<RelativeLayout>(R.id.rl_picture_bbfx_liuhai), object : ViewClickHelper.ClickListener {
            override fun onClick() {
                homeDisplayType = 1
                loadSelectedImage()
            }
        })
        ViewClickHelper.throttleClicks(findViewById<RelativeLayout>(R.id.rl_picture_bbfx_changfa), object : ViewClickHelper.ClickListener {
            override fun onClick() {
                homeDisplayType = 2
                loadSelectedImage()
            }
        })
        ViewClickHelper.throttleClicks(findViewById<RelativeLayout>(R.id.rl_picture_bbfx_liuchang), object : ViewClickHelper.ClickListener {
            override fun onClick() {
                homeDisplayType = 3
                loadSelectedImage()
            }
        })
        ViewClickHelper.throttleClicks(findViewById<RelativeLayout>(R.id.rl_picture_bbfx_zengfa), object : ViewClickHelper.ClickListener {
            override fun onClick() {
                homeDisplayType = 4
                loadSelectedImage()
            }
        })
        ViewClickHelper.throttleClicks(findViewById<RelativeLayout>(R.id.rl_picture_bbfx_zhifa), object : ViewClickHelper.ClickListener {
            override fun onClick() {
                homeDisplayType = 5
                loadSelectedImage()
            }
        })
    }

    /**
     * Called with false on any failure, which shows the failure dialog. In both cases it dismisses
     * the loading dialog only if one exists and is showing, so it is safe to call before
     * showLoading ever ran.
     */
    private fun unLoading(isSucc: Boolean) {
        if (!isSucc) {
            val failedYydjDialog = HmcRXMHFailDialog(this@BbfxActivity)
            failedYydjDialog.show()
        }
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * 显示图片
     */
    private fun showPicture(path: String?) {
        // Decodes the effect result and stores it in the cache slot for homeDisplayType as read
        // when the callback runs, then shows it in the preview. For 0 or any value outside 1 to 5
        // nothing happens.
        when (homeDisplayType) {
            1 -> {
                bitmap1 = decodeBitmap(Base64Images.toFile(path))
                Glide.with(this).load(bitmap1).into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
            }

            2 -> {
                bitmap2 = decodeBitmap(Base64Images.toFile(path))
                Glide.with(this).load(bitmap2).into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
            }

            3 -> {
                bitmap3 = decodeBitmap(Base64Images.toFile(path))
                Glide.with(this).load(bitmap3).into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
            }

            4 -> {
                bitmap4 = decodeBitmap(Base64Images.toFile(path))
                Glide.with(this).load(bitmap4).into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
            }

            5 -> {
                bitmap5 = decodeBitmap(Base64Images.toFile(path))
                Glide.with(this).load(bitmap5).into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
            }
        }
    }

    /**
     * Refreshes the markers and reloads the main preview with an empty model before the new
     * selection is loaded.
     */
    private fun resetui() {
        initSelect()
        Glide.with(this).load("").into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
    }

    /**
     * For values 0 to 5 exactly one marker is visible; any other value hides all six.
     */
    private fun initSelect() {
        findViewById<View>(R.id.view_select_0).visibility = if (homeDisplayType == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_1).visibility = if (homeDisplayType == 1) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_2).visibility = if (homeDisplayType == 2) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_3).visibility = if (homeDisplayType == 3) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_4).visibility = if (homeDisplayType == 4) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_5).visibility = if (homeDisplayType == 5) View.VISIBLE else View.GONE
    }

    /**
     * A null bitmap means no result exists for the selected variant, so only a message is shown.
     * On success the file is saved, the media scanner is notified, the path is recorded and the
     * activity finishes. Any exception in these steps shows the failure toast and keeps the screen
     * open.
     */
    private fun savePicture(pic: Bitmap? = null) {
        try {
            if (pic != null) {
                val filePath = saveBitmapToFile(pic, this)
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DATA, filePath)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/commic")
                }
                // 通知系统相册更新
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$filePath")))
                val al = ArrayList<String>()
                // The new path is put in front, so the newest comes first: [a, b] becomes [new, a,
                // b]. A missing or empty list is replaced by a one-element list.
                var list: MutableList<String>? = SpUtils.getList("templates")
                if (list != null && list.size > 0) {
                    list.add(0, filePath!!)
                } else {
                    list = ArrayList<String>()
                    list.add(filePath!!)
                }
                SpUtils.putList("templates", list)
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
     * Type 0 saves a decoded copy of the original file directly. It is not added to the
     * "templates" list and is not inside savePicture's try block. Types 1 to 5 save the cached
     * bitmap, which may be null.
     */
    private fun saveComposition() {
        when (homeDisplayType) {
            0 -> {
                val filePath = saveBitmapToFile(decodeBitmap(getImageFile(imageUri)), this)
                // 通知系统相册更新
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$filePath")))
                showToast("保存完成")
                finish()
            }

            1 -> {
                savePicture(bitmap1)
            }

            2 -> {
                savePicture(bitmap2)
            }

            3 -> {
                savePicture(bitmap3)
            }

            4 -> {
                savePicture(bitmap4)
            }

            5 -> {
                savePicture(bitmap5)
            }
        }
    }

    /**
     * Creates the dialog once and shows the same instance on later calls.
     */
    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = HmcLoadingDialog(this@BbfxActivity)
            loadingDialog?.show()
        } else {
            loadingDialog?.show()
        }
    }

    /**
     * Types 1 to 5 show the cached bitmap if one exists, otherwise they start a request. Type 0
     * always reloads the original from imageUri.
     */
    private fun loadSelectedImage() {
        resetui()
        when (homeDisplayType) {
            0 -> {
                Glide.with(this).load(imageUri).into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
            }

            1 -> {
                if (bitmap1 == null) {
                    toCreateComicImage()
                } else {
                    Glide.with(this).load(bitmap1).into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
                }
            }

            2 -> {
                if (bitmap2 == null) {
                    toCreateComicImage()
                } else {
                    Glide.with(this).load(bitmap2).into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
                }
            }

            3 -> {
                if (bitmap3 == null) {
                    toCreateComicImage()
                } else {
                    Glide.with(this).load(bitmap3).into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
                }
            }

            4 -> {
                if (bitmap4 == null) {
                    toCreateComicImage()
                } else {
                    Glide.with(this).load(bitmap4).into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
                }
            }

            5 -> {
                if (bitmap5 == null) {
                    toCreateComicImage()
                } else {
                    Glide.with(this).load(bitmap5).into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
                }
            }
        }
    }

    /**
     * Shows the loading dialog, then maps homeDisplayType to the style code sent to the effect
     * API, e.g. 5 gives "901" and 1 gives "0"; 0 and unknown values map to an empty code.
     */
    fun toCreateComicImage() {
        showLoading()
        val styleType = when (homeDisplayType) {
            1 -> "0"
            2 -> "1"
            3 -> "2"
            4 -> "3"
            5 -> "901"
            else -> ""
        }

        // With no style code, the dialog just shown is dismissed and the failure dialog appears;
        // no request is sent.
        if (styleType.isEmpty()) {
            unLoading(false)
            return
        }
        // The source is compressed to at most 4 MB before encoding, which limits the size of the
        // Base64 payload.
        val hmcApi = ImageCompressor.from(this@BbfxActivity, pathToUri(imageUri))
        hmcApi.maxSizeMb(4)
            .enqueue(object : CompressCallback {
            override fun onStart() {
            }

            // Callbacks may arrive off the main thread, so UI work is posted with runOnUiThread.
            // The isDestroyed check stops dialogs from being shown on a finished activity.
            override fun onError(e: Throwable?) {
                runOnUiThread {
                    if (isDestroyed) return@runOnUiThread
                    unLoading(false)
                }
            }

            // Runs on the compressor's callback thread: it reads the compressed file, encodes it
            // and starts the effect request; only the effect callbacks switch to the UI thread.
            override fun onSuccess(unused: File?) {

                val encode = Base64Images.toBase64(getImageFile(unused?.absolutePath))
                ImageEffectsApi().requestEffect(
                    imageType,
                    encode,
                    "",
                    "",
                    -1,
                    styleType,
                    object : EffectCallback {
                        override fun error() {
                            runOnUiThread {
                                if (isDestroyed) return@runOnUiThread
                                unLoading(false)
                            }
                        }

                        // The loading dialog is dismissed before showPicture decodes, caches and
                        // displays the returned result.
                        override fun onSuccess(path: String?) {
                            runOnUiThread {
                                if (isDestroyed) return@runOnUiThread
                                unLoading(true)
                                showPicture(path)
                            }
                        }

                    })
            }
        })
    }


}
