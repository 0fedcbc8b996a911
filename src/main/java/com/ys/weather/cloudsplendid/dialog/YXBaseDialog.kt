/*
 * Gives the app's dialogs one setup. onCreate drops the title, sets the subclass layout, makes the
 * window background transparent and sizes the width from the subclass scale. It calls init last,
 * so init can find views. onStart plays the enter animation on the decor view; dismiss plays the
 * exit animation and closes only when it ends.
 */
package com.ys.weather.cloudsplendid.dialog

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

/**
 * @desc : Base dialog: the subclass gives its layout, its width as a share of the screen width,
 * and optional enter and exit animations of the content; init runs once the layout is set.
 */
abstract class YXBaseDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getContentViewId())
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Example: a 1080-pixel-wide screen with a scale of 0.8 gives 864 pixels; the height wraps
        // the content.
        val width = (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt()
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        init()
    }

    override fun onStart() {
        super.onStart()
        val content = window?.decorView ?: return
        setEnterAnim()?.apply { setTarget(content); start() }
    }

    override fun dismiss() {
        // Without an exit animation or a window, the dialog closes at once.
        val exit = setExitAnim()
        val content = window?.decorView
        if (exit == null || content == null) {
            super.dismiss()
            return
        }
        exit.setTarget(content)
        exit.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                super@YXBaseDialog.dismiss()
            }
        })
        exit.start()
    }

    abstract fun getContentViewId(): Int

    abstract fun init()

    abstract fun setWidthScale(): Float

    abstract fun setEnterAnim(): AnimatorSet?

    abstract fun setExitAnim(): AnimatorSet?
}
