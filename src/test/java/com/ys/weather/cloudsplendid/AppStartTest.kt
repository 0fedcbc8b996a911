package com.ys.weather.cloudsplendid

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start: launches the manifest's launcher activity as a user would on a first start
 * (agreeing to the terms), lets its timers run, follows each activity it reaches and prints them,
 * then the texts shown on the last one.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {

    @Test
    fun startsFromTheLauncher() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch)
            .setup().get()
        val reached = mutableListOf(activity.javaClass.simpleName)
        println("reached: ${activity.javaClass.simpleName}")
        while (true) {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
                println("dialog: " + texts(dialog.window!!.decorView).joinToString(" | "))
                dialog.findViewById<View>(R.id.tv_agree)?.performClick()
            }
            idleFor(10_000)
            val next: Intent = nextStarted(activity) ?: break
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
                .setup().get()
            reached += activity.javaClass.simpleName
            println("reached: ${activity.javaClass.simpleName}")
        }
        println("texts on ${activity.javaClass.simpleName}: " + texts(activity.window.decorView).joinToString(" | "))
        // A first start has no saved city, so the home opens its first-run page.
        assertEquals(listOf("SplashActivityZs", "MainActivity", "FirstPageActivity"), reached)
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
