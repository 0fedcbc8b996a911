/*
 * Submitting checks the trimmed text and then hands a YXFeedbackBean to FeedbackViewModel. The
 * result comes back through the two LiveData streams observed in startObserve: success shows a
 * toast and closes the screen, while error only shows a toast.
 */
package com.ys.weather.cloudsplendid.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import app.city.util.showToast
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.bean.YXFeedbackBean
import com.ys.weather.cloudsplendid.ui.base.YXBaseVMActivity
import com.ys.weather.cloudsplendid.vm.FeedbackViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Feedback (or a report, with the extra jubao_type): the text goes to the app server; empty text
 * is refused.
 */
class YXFeedbackActivity : YXBaseVMActivity<FeedbackViewModel>() {

    override fun setLayoutId(): Int = R.layout.activity_feedback

    override fun initVM(): FeedbackViewModel = getViewModel()

    override fun startObserve() {
        mViewModel.feedbackSuccess.observe(this, Observer<String?> {
            showToast("提交成功，感谢您的反馈")
            finish()
        })
        // The screen stays open on error, so the same text can be sent again.
        mViewModel.feedbackError.observe(this, Observer<String?> { showToast(it) })
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // The type is read once; without the extra it is 0, and that value goes into every bean
        // sent from this screen.
        val type = intent.getIntExtra("jubao_type", 0)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_feedback).text.toString().trim()
            // Trimming first means text of only spaces is refused.
            if (content.isEmpty()) {
                showToast("请输入反馈内容")
            } else {
                mViewModel.feedback(YXFeedbackBean(content, type))
            }
        }
    }

    override fun initData() {}
}
