/*
 * Drives YXFeedbackActivity, opened with a jubao_type extra of 11, through two submits on the same
 * page. A whitespace-only text must show the prompt toast and leave the page open. Padded text
 * must then add exactly one entry to MeRoutes.feedbacks, carrying the trimmed content and type 11,
 * and finish the page with the thank-you toast. The list size is read before any click, so entries
 * already in that shared list do not affect the count check.
 */
package com.ys.weather.cloudsplendid.ui.mine

import android.widget.EditText
import android.widget.TextView
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import org.jetbrains.anko.internals.AnkoInternals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.MeRoutes

@RunWith(RobolectricTestRunner::class)
class YXFeedbackActivityTest : AppTest() {

    @Test
    fun feedbackReachesTheServerAndEmptyIsRefused() {
        // As the camera tab's report button opens it.
        val intent = AnkoInternals.createIntent(app, YXFeedbackActivity::class.java, arrayOf("jubao_type" to 11))
        val page = Robolectric.buildActivity(YXFeedbackActivity::class.java, intent).setup().get()
        val before = MeRoutes.feedbacks.size

        page.findViewById<EditText>(R.id.et_feedback).setText("   ")
        page.findViewById<TextView>(R.id.tv_submit).performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)

        page.findViewById<EditText>(R.id.et_feedback).setText("  城市天气刷新太慢 ")
        page.findViewById<TextView>(R.id.tv_submit).performClick()
        idleUntil { page.isFinishing }
        assertEquals(before + 1, MeRoutes.feedbacks.size)
        val sent = MeRoutes.feedbacks.last()
        // The spaces around the typed text are gone here, so the page trims the content before
        // sending it.
        assertEquals("城市天气刷新太慢", sent.content)
        assertEquals(11, sent.type)
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
    }
}
