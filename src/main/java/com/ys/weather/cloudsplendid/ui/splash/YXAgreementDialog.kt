/*
 * Shows a splash-screen agreement dialog that cannot be dismissed by touching outside it. It
 * builds text with two clickable links, and the Helper object handles their clicks. Each link
 * records a click flag, logs an analytics event and opens a web page. The companion show() sets
 * the callback and the owner activity before showing the dialog. onCreate then sets the layout and
 * calls initView, which attaches the link spans and button listeners.
 */
package com.ys.weather.cloudsplendid.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.umeng.analytics.MobclickAgent
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.app.MyApplication
import app.city.util.MmkvUtil
import app.ui.web.WebLauncher
import com.ys.weather.cloudsplendid.util.SpanUtils

class YXAgreementDialog : Dialog {
    /**
     * Stays null until setCallBack runs. It must be set before either button is tapped, because
     * both handlers dereference it with !!.
     */
    private var mCallBack: AgreementCallBack? = null


    constructor(context: Context) : super(context) {}
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {}

    private fun initView() {
        val tvAgreement: TextView = findViewById(R.id.tv_agreement)
        // A transparent highlight hides the selection tint that appears when a link span is
        // pressed.
        tvAgreement.highlightColor = Color.TRANSPARENT

        SpanUtils.with(findViewById<TextView>(R.id.tv_agreement))
            .append(
                "尊敬的用户，感谢您使用${MyApplication.getAppInstance().getString(
                    R.string.app_name)}，在使用前请您务必审阅")

            .append("《用户协议》").setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(v: View) {
                    Helper.openUserAgreement(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // super applies the TextView's link color. The line after it replaces that
                    // with the same blue as the span's foreground color.
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true

                }
            })
            .append(
                "和"
            )


            .append("《隐私政策》").setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(v: View) {
                    Helper.openPrivacyPolicy(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            .append(
                "内的所有条款，我们会在协议允许的范围内合理安全地使用您的信息。"
            )
            .create()


        // Cancel only notifies the callback and leaves the dialog open.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { mCallBack!!.onCancel() }
        findViewById<LottieAnimationView>(R.id.tv_agree).setOnClickListener {
            // The callback runs before the dialog is dismissed.
            mCallBack!!.onAgree()
            dismiss()
        }

    }

    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.kk_app_splash_dialog_agreement)
        // Outside touches are ignored, and onKeyDown consumes the back key. Only the agree button
        // dismisses the dialog itself.
        setCanceledOnTouchOutside(false)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Fills the screen width, and the height wraps the content.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Runs after setContentView because it looks up views in that layout.
        initView()
    }

    // The back key closes the owning activity; every key is consumed.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }

    object Helper {
        fun openUserAgreement(context: Context) {
            // Both helpers store the same flag, so opening either document marks the agreement as
            // clicked.
            MmkvUtil.put("agreementDialogIsClick", true)
            MobclickAgent.onEvent(context, "yhxy")
            WebLauncher.openWebPageWithType(context, "user_agreement",
                "用户协议", 1)
        }

        fun openPrivacyPolicy(context: Context) {
            MmkvUtil.put("agreementDialogIsClick", true)
            MobclickAgent.onEvent(context, "ysxy")
            WebLauncher.openWebPageWithType(context,
                "privacy_agreement", "隐私协议", 1)
        }
    }

    companion object {
        fun show(activity: Activity?, callBack: AgreementCallBack?) {
            // A null activity shows nothing. The owner activity is kept so the back key can finish
            // it.
            if (activity != null) {
                val dialog = YXAgreementDialog(activity)
                dialog.setCallBack(callBack)
                dialog.ownerActivity  = activity
                dialog.show()
            }
        }
    }

    interface AgreementCallBack {
        fun onCancel()
        fun onAgree()
    }
}
