/*
 * Wires the phone-login screen to LoginViewModel. initView checks the input before it calls getSMS
 * or login, and startObserve sends the view model's three LiveData back to the UI: a sent code
 * shows a toast, an error shows a toast, and a token ends the screen through onLoggedIn.
 */
package com.ys.weather.cloudsplendid.ui.login

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import app.city.util.MmkvUtil
import app.city.util.showToast
import app.common.isPhoneNumber
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.bean.ZYTokenBean
import com.ys.weather.cloudsplendid.ui.base.YXBaseVMActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Phone login: asks the server for an SMS code, then logs in with phone and code. On success the
 * token and login state are stored and the screen closes with RESULT_OK.
 */
class CDLoginPhoneActivityZY : YXBaseVMActivity<LoginViewModel>() {

    override fun setLayoutId(): Int = R.layout.activity_login_phone

    override fun initVM(): LoginViewModel = getViewModel()

    override fun startObserve() {
        // SmsSentObserver is one shared object that ignores the value, so each emission only shows
        // a toast; a failed SMS request arrives through loginError instead.
        mViewModel.smsSuccess.observe(this, SmsSentObserver)
        mViewModel.loginSuccess.observe(this, Observer<ZYTokenBean?> { onLoggedIn(it) })
        mViewModel.loginError.observe(this, Observer<String?> { showToast(it) })
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            val phone = phone()
            if (!phone.isPhoneNumber()) {
                showToast("请输入正确的手机号")
                return@setOnClickListener
            }
            mViewModel.getSMS(mutableMapOf(), phone, "login")
        }
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            val phone = phone()
            val code = findViewById<EditText>(R.id.et_code).text.toString().trim()
            when {
                // The phone is checked before the code, so a bad number with an empty code shows
                // only the phone toast.
                !phone.isPhoneNumber() -> showToast("请输入正确的手机号")
                code.isEmpty() -> showToast("请输入验证码")
                else -> mViewModel.login(mutableMapOf<String, Any>(), phone, code)
            }
        }
    }

    override fun initData() {}

    private fun phone(): String = findViewById<EditText>(R.id.et_phone).text.toString().trim()

    private fun onLoggedIn(token: ZYTokenBean?) {
        // The phone is read from the field when the login succeeds, not when it was tapped, so an
        // edit made while the request runs is the one stored; a null token is stored as an empty
        // string.
        MmkvUtil.put("login_token", token?.token ?: "")
        MmkvUtil.put("login_phone", phone())
        MmkvUtil.put("is_login", true)
        setResult(Activity.RESULT_OK)
        finish()
    }
}
