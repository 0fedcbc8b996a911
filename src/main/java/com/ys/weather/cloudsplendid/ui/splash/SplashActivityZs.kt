/*
 * Drives the launch screen: it stores agreement page URLs, holds startup until the user accepts
 * the agreement dialog, then runs an asynchronous series config load alongside next() and either
 * shows a splash piece in fl_container or goes to MainActivity. The flags isGetLASwitch and
 * isLoaSplash form a handshake, so whichever of getAllConfigFinish() and next() runs second makes
 * the splash decision. Several timers and callbacks can call openHome, and isOpen lets only the
 * first of them start MainActivity.
 */
package com.ys.weather.cloudsplendid.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout

import com.airbnb.lottie.LottieAnimationView
import com.androidx.plate.PlateTools
import com.androidx.plate.callback.WorkCallBack
import com.androidx.provider.core.CoreLuck
import com.androidx.provider.core.CoreWorker
import com.androidx.provider.observer.LuckStatusObserver
import com.androidx.utils.PlateMmkvUtils
import com.ys.weather.cloudsplendid.R
import app.net.service.HOST_APP_ID
import com.ys.weather.cloudsplendid.api.YXRetrofitClient
import com.ys.weather.cloudsplendid.app.MyApplication
import com.ys.weather.cloudsplendid.bean.YXAgreementqConfig
import com.ys.weather.cloudsplendid.ui.MainActivity
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity

import app.common.AppConfigStore
import app.city.util.MmkvUtil
import app.city.util.ChannelUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : YXBaseActivity() {

    private var premissDia: PermissionDialog? = null

    override fun setLayoutId(): Int {
        return R.layout.kk_activity_splash
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        getAgreementList()
        agreeDialog()
    }

    /**
     * Carries mGoMainTask, the fallback to home; callers remove it before re-posting so only one
     * copy stays pending.
     */
    private val mHandler = Handler()

    /**
     * Set once the series config callback has finished; next() reads it to decide whether it can
     * choose the splash path itself.
     */
    private var isGetLASwitch = false
    /**
     * Set by next() when config was not ready yet, telling getAllConfigFinish() to make the splash
     * decision instead.
     */
    private var isLoaSplash = false
    private var isLocation = false

    /**
     * Cleared by the first openHome call, so later timers and observer callbacks do nothing.
     */
    private var isOpen = true

    /**
     * Lets onClose tell a shown-and-closed splash piece from one that closed without showing.
     */
    private var isShowSplash = false



    /**
     * Reads the index field when it runs, not when posted, so the value set in next() is the one
     * used.
     */
    private val mGoMainTask = Runnable {
        openHome(index)
    }

    /**
     * Fills four MMKV keys with agreement page URLs: from the server on an IO coroutine for most
     * channels, or from fixed values for channels containing "baidu". A non-200 code or any
     * exception writes nothing, so values stored earlier remain.
     */
    private fun getAgreementList() {
        val channel = ChannelUtil.getChannel(this)
       if (!channel.contains("baidu")){
           CoroutineScope(Dispatchers.IO).launch {
               try {
                   val requestBody = YXRetrofitClient(HOST_APP_ID).service.getAgreementList()
                   if (requestBody.code==200){
                       val yxAgreementqConfigs = requestBody.data
                       if (yxAgreementqConfigs!=null){
                           for (config : YXAgreementqConfig? in yxAgreementqConfigs){
                               // Types 1, 2, 7 and 8 map to the four keys; null entries, null
                               // types and any other type are skipped.
                               if (config!=null && config.protocolType!=null
                                   && config.protocolType==1){
                                   //隐私
                                   MmkvUtil.put("privacy_agreement",config.protocolUrl)
                               }
                               if (config!=null && config.protocolType!=null && config.protocolType==2){
                                   //用户协议
                                   MmkvUtil.put("user_agreement",config.protocolUrl)
                               }
                               if (config!=null && config.protocolType!=null && config.protocolType==7){
                                   MmkvUtil.put("sdk_list_agreement",config.protocolUrl)
                               }
                               if (config!=null && config.protocolType!=null && config.protocolType==8){
                                   MmkvUtil.put("detailed_list_agreement",config.protocolUrl)
                               }
                           }

                       }
                   }
               }catch (e:Exception){}

           }
       }else{
           MmkvUtil.put("privacy_agreement","https://h5.agreements.example/protocol-config/yhtq/271fff8014b847338fd559a1f41f289e.html")
           MmkvUtil.put("user_agreement","https://h5.agreements.example/protocol-config/yhtq/8a966b68c57e4c65ad853210d2dd316b.html")
           MmkvUtil.put("sdk_list_agreement","https://h5.agreements.example/protocol-config/yhtq/422d7ea39afe448898c771c2d5652ef5.html")
           MmkvUtil.put("detailed_list_agreement","https://h5.agreements.example/protocol-config/yhtq/30e43258fc7541edb9b37721a28d9364.html")

       }
    }

    /**
     * Runs from the series config callback. If next() already ran, it makes the same choice next()
     * would have made.
     */
    private fun getAllConfigFinish() {

        isGetLASwitch = true

        if (isLoaSplash) {
            // With both switches on, loadSplash cancels the pending 5000 ms fallback and sets its
            // own timeout; otherwise the fallback is replaced so home opens 2000 ms from now.
            if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
                loadSplash()
            } else {
                mHandler.removeCallbacks(mGoMainTask)
                mHandler.postDelayed(mGoMainTask, 2000)
            }
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    var index = 0

    val newHandler2 = Handler(Looper.getMainLooper())

    private fun loadSplash(type: Int = 0) {
        mHandler.removeCallbacks(mGoMainTask)

        CoreLuck.requestS(this, PlateTools.getPlateBeanByPID(
            PlateTools.decryption(PlateTools.PLATE_ZERO)
        ), this.findViewById<FrameLayout>(R.id.fl_container), true,
            object : LuckStatusObserver() {
                override fun onShow() {
                    // Once the piece shows, the 5000 ms timeout is dropped and home waits for
                    // onClose.
                    newHandler2.removeCallbacksAndMessages(null)
                    isShowSplash = true
                }

                override fun onClose() {
                    newHandler2.removeCallbacksAndMessages(null)
                    // A shown piece opens home at once; one that closed without showing goes
                    // through mGoMainTask after 100 ms.
                    if (isShowSplash){
                        openHome(index)
                    }else{
                        mHandler.postDelayed(mGoMainTask, 100)
                    }

                }

            })

        // Opens home 5000 ms after the request if onShow has not cancelled this by then.
        newHandler2.removeCallbacksAndMessages(null)
        newHandler2.postDelayed(object : Runnable {
            override fun run() {
                openHome(index)
            }
        }, 5000)

    }

    private fun loadSeriesConfig() {

        // For channels containing "lm" or "xxl-ks" no config is requested, so getAllConfigFinish
        // never runs and next()'s 5000 ms fallback is the route to home.
        if (!(ChannelUtil.getChannel(this@SplashActivityZs).contains("lm")||
                ChannelUtil.getChannel(this@SplashActivityZs).contains("xxl-ks"))) {
            PlateTools.getSeriesConfig(object : WorkCallBack {
                override fun onFinish() {
                    PlateTools.uploadLaunchAndMark()

                    // Both run before getAllConfigFinish(), so they come before any splash
                    // request.
                    CoreWorker.init(applicationContext)
                    CoreWorker.pre(this@SplashActivityZs)

                    getAllConfigFinish()
                }

            })
        }
    }


    @SuppressLint("CheckResult")
    private fun startAfterAgreement() {

        // The config callback is asynchronous, so next() usually runs first and sets isLoaSplash;
        // the flags handle either order.
        loadSeriesConfig()
        next()
    }

    private fun setReportAndBj() {
        PlateTools.isExistMarker()
    }

    /**
     * Skips the dialog when acceptance is already stored; otherwise startup continues only from
     * onAgree, and cancelling closes the screen.
     */
    private fun agreeDialog() {
        // 开发者完成用户隐私政策协议向用户明示并征得用户同意的代码

        if (AppConfigStore.isAgreementAccepted()) {
            startAfterAgreement()
        } else {
            YXAgreementDialog.show(this, object : YXAgreementDialog.AgreementCallBack {
                override fun onAgree() {
                    // Acceptance is recorded in both stores before any SDK setup or config loading
                    // starts.
                    PlateTools.setAgree(true)
                    AppConfigStore.setAgreementAccepted(true)
                    if (!(ChannelUtil.getChannel(this@SplashActivityZs).contains("lm")||
                            ChannelUtil.getChannel(this@SplashActivityZs).contains("xxl-ks"))) {
                        if (PlateMmkvUtils.getBoolean("agreementDialogIsClick")) {
                            PlateTools.uploadClickAgree()
                        }

                        (MyApplication.getAppInstance() as MyApplication).initSDK()
                    }
                    startAfterAgreement()
                }

                override fun onCancel() {
                    finish()
                }
            }
            )

        }
    }

    /**
     * Clears every handler so no pending task calls openHome after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        mHandler.removeCallbacksAndMessages(null)
        newHandler2.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so the splash cannot be left that way.
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    fun openHome(index: Int) {
        if (isOpen) {
            isOpen = false

            val intent = Intent(this@SplashActivityZs, MainActivity::class.java)
            intent.putExtra("tag", "splash")
            intent.putExtra("index", index)
            intent.putExtra("fromTag", 1)
            // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task has the
            // activities above it cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()

        }

    }

    fun next() {
        findViewById<LottieAnimationView>(R.id.iv_ani).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.iv_ani).playAnimation()

        // Forwards the launching intent's index, 0 when absent, to MainActivity.
        index = intent.getIntExtra("index", 0)
        // Safety net: home opens after 5000 ms unless a later step replaces or removes this task.
        mHandler.postDelayed(mGoMainTask, 5000)

        setReportAndBj()

        // Config already done: decide now. Example: config finished at 300 ms with a switch off,
        // so the 5000 ms fallback becomes 2000 ms.
        if (isGetLASwitch) {

            isLoaSplash = false

            if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
                loadSplash()
            } else {
                mHandler.removeCallbacks(mGoMainTask)
                mHandler.postDelayed(mGoMainTask, 2000)
            }
        } else {
            isLoaSplash = true
        }
    }
}
