/*
 * Shows an intro screen for one image feature, chosen by the integer "type" extra. After storage
 * access is granted, it opens the picture-selection activity with that same type. initView reads
 * the type once into intentType, chooses between a Lottie animation and a static image, fills the
 * title and subtitle, and wires the back and "use now" buttons. The use button runs
 * checkAndRequestPermission, which branches on API level: before Android 11 it uses runtime
 * storage permissions through RxPermissions, and from Android 11 on it uses all-files access
 * granted in system settings, which comes back through onActivityResult with request code 1001.
 * Every success path ends in toEditType, which launches the next screen and finishes this one.
 */
package com.ys.weather.cloudsplendid.ui.huoshan.page

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.ys.weather.cloudsplendid.R
import app.common.storagePermissions
import app.common.checkPermissions
import app.common.loadFull
import app.ui.dialog.PermissionTipDialog
import app.ui.dialog.PermissionTipDialog2
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity
import com.ys.weather.cloudsplendid.ui.huoshan.camera.HmcSelectPictureBaseVMActivity
import app.city.util.MmkvUtil
import app.city.util.StatusBarUtils
import app.city.util.ViewClickHelper

/**
 * intentType is the only state shared between initView, which writes it from the launching intent,
 * and toEditType, which forwards it unchanged as the "type" extra, so the display chosen here and
 * the feature opened next always agree.
 */
class FunctionalDisplayActivity : YXBaseActivity() {

    // 功能类型：1=漫画脸, 2=老照片修复, 3=智能变美, 4=人像年龄变换, 5=活照片, 6=人像抠图, 7=人像融合, 8=百变发型, 9=希区柯克, 10=图片流动, 11=图片拉伸修复, 12=风格转换,13=人像特效
    private var intentType: Int = 1

    /**
     * Holds the dialog most recently built by showPermissionDialog; it stays null until storage
     * permission is first denied, and each later denial replaces it with a new instance.
     */
    private var permissionDialog: PermissionTipDialog? = null

    /**
     * The CheckResult warning is suppressed because the Disposable returned by subscribe below is
     * not kept, so the subscription is never disposed by this class.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // Scoped storage changes the model at Android 11 (API 30, VERSION_CODES.R): older devices
        // use the runtime permissions in storagePermissions, newer ones need the all-files access
        // special permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // If every permission is already held, no dialog is shown and the flow goes straight
            // to the next screen.
            if (checkPermissions(*storagePermissions)) {
                toEditType()
            } else {
                // The tip dialog appears before any system prompt, and the request starts only
                // from onConfirm; if the dialog is closed without confirming, nothing further
                // happens and the user stays on this screen.
                val dialog2 = PermissionTipDialog2(this, 1)
                dialog2.setCallback(object : PermissionTipDialog2.Callback {
                    override fun onConfirm() {
                        // 申请存储权限
                        RxPermissions(this@FunctionalDisplayActivity)
                            .requestEachCombined(*storagePermissions)
                            .subscribe {
                                // requestEachCombined emits a single combined result, and granted
                                // is true only when every permission in storagePermissions was
                                // granted, so one denial out of several still leads to the
                                // settings dialog.
                                if(it.granted) {
                                    toEditType()
                                }else{
                                    // A denial sends the user to the settings dialog instead of
                                    // asking again, since a system prompt that was refused with
                                    // "don't ask again" would not reappear.
                                    showPermissionDialog()
                                }
                            }
                    }
                })
                dialog2.show()
            }
        } else {
            // Android 11+：检查"全部文件访问"
            if (Environment.isExternalStorageManager()) {
                // All-files access is already granted, so no dialog is needed.
                toEditType()
            } else {
                // Because access is known to be missing here, requestManageStorage takes its
                // dialog branch and does not run this lambda; the continuation instead comes from
                // onActivityResult matching code 1001.
                requestManageStorage(1001) {
                    toEditType()
                }
            }
        }
    }
    /**
     * Each call builds a new PermissionTipDialog rather than reusing the field; its action opens
     * this app's system details page, where the user can grant storage permission by hand.
     */
    private fun showPermissionDialog() {
        val permissionDialog = PermissionTipDialog(this, 0)
        this.permissionDialog = permissionDialog
        permissionDialog.replaceCallback(object : PermissionTipDialog.Callback {
            override fun onAction() {
                val localIntent = Intent()
                localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // A "package" scheme URI carrying packageName, for example
                // package:com.example.app, tells the details-settings screen which app's page to
                // open.
                localIntent.data = Uri.fromParts("package", packageName, null)
                // The request code is 1000, but onActivityResult acts only on 1001, so coming back
                // from this page does not resume the flow; the user has to tap the use button
                // again.
                startActivityForResult(localIntent, 1000)
            }
        })
        // The field was assigned from the local value just above, so it is non-null at this point.
        this.permissionDialog!!.show()
    }

    /**
     * This is the single exit from every granted path. The launch runs inside the block given to
     * loadFull, passes the current intentType with isCameraToGallery set to false, and then
     * finishes this activity so that going back from the picker does not return here.
     */
    private fun toEditType(){
        loadFull {
            val intent = Intent(this@FunctionalDisplayActivity, HmcSelectPictureBaseVMActivity::class.java)
            intent.putExtra("type", intentType)
            intent.putExtra("isCameraToGallery", false)
            startActivity(intent)
            finish()
        }
    }
    /**
     * Re-checks both the API level and the current access before asking, so it can also be called
     * when access may already be present. In that case it runs then immediately; otherwise it
     * shows the tip dialog and, on confirm, opens the all-files access settings screen under the
     * caller's requestCode.
     */
    override fun requestManageStorage(
        requestCode: Int,
        then: () -> Unit
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            val dialog2 = PermissionTipDialog2(this, 1)
            dialog2.setCallback(object : PermissionTipDialog2.Callback {
                override fun onConfirm() {
                    // This action opens the general list of apps that can request all-files
                    // access, not this app's own entry, so the user must find the app in that
                    // list.
                    val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                    startActivityForResult(intent, requestCode)
                }
            })
            dialog2.show()
        } else {
            // Runs on devices before Android 11, or when all-files access is already granted.
            then?.invoke() // 已经有权限，直接执行
        }
    }
    /**
     * The settings screen for all-files access does not report the user's choice through
     * resultCode, so resultCode is ignored and access is checked again directly. If the user came
     * back without granting, nothing happens and the screen stays as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 1001) {
            // On devices before Android 11 the first condition short-circuits to true, so any 1001
            // result leads on to the next screen.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
                toEditType()
            }
        }
    }

    override fun setLayoutId() = R.layout.activity_functional_display

    /**
     * Cancels the Lottie animation when the activity is destroyed; findViewById may return null
     * once the view is gone, so the call is null-safe.
     */
    override fun onDestroy() {
        super.onDestroy()
        val view = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
        view?.cancelAnimation()
    }

    /**
     * Pausing on onPause stops the animation from running while the screen is not in the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        val view = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
        view?.pauseAnimation()
    }

    /**
     * Playback restarts in onRestart rather than onResume, so it resumes only after the activity
     * has been stopped; a pause without a stop, for example when another window partly covers the
     * screen, leaves the animation paused.
     */
    override fun onRestart() {
        super.onRestart()
        val view = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
        view?.playAnimation()
    }

    /**
     * The isFirstCamera flag in MmkvUtil is set to true on every entry to this screen. The type
     * defaults to 1 when the launching intent has no "type" extra.
     */
    override fun initView(savedInstanceState: Bundle?) {
        MmkvUtil.put("isFirstCamera", true)
        val functionalDisplayAll =  findViewById<LinearLayout>(R.id.ll_functional_display_all)
        StatusBarUtils.adaptTopLayout(this, functionalDisplayAll)
        val extra = intent
        extra?.let { bundle ->
            intentType = bundle.getIntExtra("type", 1)
            // Type 25 uses a static image instead of the animation, and every other type shows the
            // animation; the two views are always set to opposite visibility.
            if(intentType == 25){
                val lottieFunctionalDisplay = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                lottieFunctionalDisplay.visibility = View.GONE
                val ivFunctionalDisplay = findViewById<ImageView>(R.id.iv_functional_display)
                ivFunctionalDisplay.visibility = View.VISIBLE
            }else{
                val lottieFunctionalDisplay = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                lottieFunctionalDisplay.visibility = View.VISIBLE
                val ivFunctionalDisplay = findViewById<ImageView>(R.id.iv_functional_display)
                ivFunctionalDisplay.visibility = View.GONE
            }
            // Each branch sets the title, the subtitle and the Lottie asset pair for one feature,
            // then starts playback. The images folder is set before setAnimation so the
            // composition's image layers load from that folder. For example, type 6 loads
            // display_rxkt/data.json with images from display_rxkt/images. Any type without a
            // branch here, 25 included, keeps the layout's default texts and gets no animation.
            when (intentType) {
                1 -> {
                    val functionalDisplayTitle = findViewById<TextView>(R.id.functional_display_title)
                    functionalDisplayTitle.text = "漫画脸"
                    val functionalDisplayMessage =  findViewById<TextView>(R.id.functional_display_message)
                    functionalDisplayMessage.text = "一键生成专属你的漫画神颜"

                    val lottieFunctionalDisplay = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay.setImageAssetsFolder("display_mhl/images")
                    val lottieFunctionalDisplay1 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay1.setAnimation("display_mhl/data.json")
                    val lottieFunctionalDisplay2 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay2.playAnimation()
                }
                2 -> {
                    val functionalDisplayTitle = findViewById<TextView>(R.id.functional_display_title)
                    functionalDisplayTitle.text = "老照片修复"
                    val functionalDisplayMessage = findViewById<TextView>(R.id.functional_display_message)
                    functionalDisplayMessage.text = "无损修复高清画质，还原你记忆中的色彩"

                    val lottieFunctionalDisplay = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay.setImageAssetsFolder("display_lzp/images")
                    val lottieFunctionalDisplay1 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay1.setAnimation("display_lzp/data.json")
                    val lottieFunctionalDisplay2 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay2.playAnimation()
                }
                3 -> {
                    val functionalDisplayTitle = findViewById<TextView>(R.id.functional_display_title)
                    functionalDisplayTitle.text = "智能变美"
                    val functionalDisplayMessage = findViewById<TextView>(R.id.functional_display_message)
                    functionalDisplayMessage.text = "智能匹配美颜数值，质感人像一键get"

                    val lottieFunctionalDisplay = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay.setImageAssetsFolder("display_znbm/images")
                    val lottieFunctionalDisplay1 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay1.setAnimation("display_znbm/data.json")
                    val lottieFunctionalDisplay2 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay2.playAnimation()
                }
                4 -> {
                    val functionalDisplayTitle = findViewById<TextView>(R.id.functional_display_title)
                    functionalDisplayTitle.text = "人像年龄变换"
                    val functionalDisplayMessage = findViewById<TextView>(R.id.functional_display_message)
                    // Types 4 and 8 set an empty subtitle, which clears whatever text the layout
                    // gives the message view.
                    functionalDisplayMessage.text = ""

                    val lottieFunctionalDisplay = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay.setImageAssetsFolder("display_nlbh/images")
                    val lottieFunctionalDisplay1 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay1.setAnimation("display_nlbh/data.json")
                    val lottieFunctionalDisplay2 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay2.playAnimation()
                }
                5 -> {
                    val functionalDisplayTitle = findViewById<TextView>(R.id.functional_display_title)
                    functionalDisplayTitle.text = "活照片"
                    val functionalDisplayMessage = findViewById<TextView>(R.id.functional_display_message)
                    functionalDisplayMessage.text = "智能图片插帧功能，让你的图片“动”起来"

                    val lottieFunctionalDisplay = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay.setImageAssetsFolder("display_hzp/images")
                    val lottieFunctionalDisplay1 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay1.setAnimation("display_hzp/data.json")
                    val lottieFunctionalDisplay2 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay2.playAnimation()
                }
                6 -> {
                    val functionalDisplayTitle = findViewById<TextView>(R.id.functional_display_title)
                    functionalDisplayTitle.text = "人像抠图"
                    val functionalDisplayMessage = findViewById<TextView>(R.id.functional_display_message)
                    functionalDisplayMessage.text = "智能抠图，发丝级细节处理"

                    val lottieFunctionalDisplay = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay.setImageAssetsFolder("display_rxkt/images")
                    val lottieFunctionalDisplay1 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay1.setAnimation("display_rxkt/data.json")
                    val lottieFunctionalDisplay2 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay2.playAnimation()
                }
                7 -> {
                    val functionalDisplayTitle = findViewById<TextView>(R.id.functional_display_title)
                    functionalDisplayTitle.text = "人像融合"
                    val functionalDisplayMessage = findViewById<TextView>(R.id.functional_display_message)
                    functionalDisplayMessage.text = "趣味玩法 秒变人脸"

                    val lottieFunctionalDisplay = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay.setImageAssetsFolder("display_rxrh/images")
                    val lottieFunctionalDisplay1 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay1.setAnimation("display_rxrh/data.json")
                    val lottieFunctionalDisplay2 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay2.playAnimation()
                }
                8 -> {
                    val functionalDisplayTitle = findViewById<TextView>(R.id.functional_display_title)
                    functionalDisplayTitle.text = "百变发型"
                    val functionalDisplayMessage = findViewById<TextView>(R.id.functional_display_message)
                    // As with type 4, the subtitle here is set to empty.
                    functionalDisplayMessage.text = ""

                    val lottieFunctionalDisplay = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay.setImageAssetsFolder("display_bbfx/images")
                    val lottieFunctionalDisplay1 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay1.setAnimation("display_bbfx/data.json")
                    val lottieFunctionalDisplay2 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay2.playAnimation()
                }
                9 -> {
                    val functionalDisplayTitle = findViewById<TextView>(R.id.functional_display_title)
                    functionalDisplayTitle.text = "希区柯克"
                    val functionalDisplayMessage = findViewById<TextView>(R.id.functional_display_message)
                    functionalDisplayMessage.text = "电影级希区柯克变焦镜头 一键演绎科幻大片"

                    val lottieFunctionalDisplay = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay.setImageAssetsFolder("display_xqkk/images")
                    val lottieFunctionalDisplay1 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay1.setAnimation("display_xqkk/data.json")
                    val lottieFunctionalDisplay2 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay2.playAnimation()
                }
                10 -> {
                    val functionalDisplayTitle = findViewById<TextView>(R.id.functional_display_title)
                    functionalDisplayTitle.text = "图片流动"
                    val functionalDisplayMessage = findViewById<TextView>(R.id.functional_display_message)
                    functionalDisplayMessage.text = "让图片动起来，焕发自然活力"

                    val lottieFunctionalDisplay = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay.setImageAssetsFolder("display_tpld/images")
                    val lottieFunctionalDisplay1 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay1.setAnimation("display_tpld/data.json")
                    val lottieFunctionalDisplay2 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay2.playAnimation()
                }
                11 -> {
                    val functionalDisplayTitle = findViewById<TextView>(R.id.functional_display_title)
                    functionalDisplayTitle.text = "图片拉伸修复"
                    val functionalDisplayMessage =
                        findViewById<TextView>(R.id.functional_display_message)
                    functionalDisplayMessage.text = "自动识别图像，修复过度拉伸"

                    val lottieFunctionalDisplay = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay.setImageAssetsFolder("display_lsxf/images")
                    val lottieFunctionalDisplay1 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay1.setAnimation("display_lsxf/data.json")
                    val lottieFunctionalDisplay2 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay2.playAnimation()
                }
                12 -> {
                    val functionalDisplayTitle = findViewById<TextView>(R.id.functional_display_title)
                    functionalDisplayTitle.text = "风格转换"
                    val functionalDisplayMessage = findViewById<TextView>( R.id.functional_display_message)
                    functionalDisplayMessage.text = "转换图片风格，打造艺术效果"

                    val lottieFunctionalDisplay = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay.setImageAssetsFolder("display_fgzh/images")
                    val lottieFunctionalDisplay1 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay1.setAnimation("display_fgzh/data.json")
                    val lottieFunctionalDisplay2 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay2.playAnimation()
                }

                13 -> {
                    val functionalDisplayTitle = findViewById<TextView>(R.id.functional_display_title)
                    functionalDisplayTitle.text = "人像特效"
                    val functionalDisplayMessage = findViewById<TextView>(R.id.functional_display_message)
                    functionalDisplayMessage.text = "多种风格特效，自拍更吸睛"

                    val lottieFunctionalDisplay = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay.setImageAssetsFolder("display_rxtx/images")
                    val lottieFunctionalDisplay1 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay1.setAnimation("display_rxtx/data.json")
                    val lottieFunctionalDisplay2 = findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                    lottieFunctionalDisplay2.playAnimation()
                }
            }
            // Type 25 is matched outside the when, which has no branch for it, so it receives only
            // its title and subtitle; its visual comes from the static image that was made visible
            // above.
            if(intentType == 25){
                val functionalDisplayTitle = findViewById<TextView>(R.id.functional_display_title)
                functionalDisplayTitle.text = "图片评分"
                val functionalDisplayMessage = findViewById<TextView>(R.id.functional_display_message)
                functionalDisplayMessage.text = "AI智能打分，精确解析图片质量"
            }
            // throttleClicks wraps the back button so that rapid repeated taps are filtered before
            // finish is called.
            ViewClickHelper.throttleClicks( findViewById<ImageView>(R.id.functional_display_back) , object : ViewClickHelper.ClickListener {
                override fun onClick() {
                    // 返回
                    finish()
                }
            })
            // Throttling also keeps repeated taps on the use button from starting the permission
            // flow, with its dialogs, more than once at a time.
            ViewClickHelper.throttleClicks(findViewById<TextView>(R.id.tv_functional_display_immediate_use),object :ViewClickHelper.ClickListener{
                override fun onClick() {
                    checkAndRequestPermission()
                }
            })
        }
    }

    /**
     * All setup for this screen is done in initView, so this hook from the base class has nothing
     * to load.
     */
    override fun initData() {

    }
}
