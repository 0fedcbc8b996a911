/*
 * Shows a small dialog that reports location progress with an icon, a message and a cancel label.
 * setState switches between loading, success and failure. Success and failure each start a
 * one-second timer that dismisses the dialog. Views are looked up through a per-view cache, which
 * is cleared when the view is destroyed, and the timer is cancelled in onDestroy.
 */
package com.ys.weather.cloudsplendid.ui.adress.dialog

import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.ys.weather.cloudsplendid.R

import app.city.util.util.display.DisplayUtils

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class YXLocationDialog : YXBaseDialogFragment() {
    /**
     * Maps a view id to its view. A null result is stored but looked up again on the next call,
     * because the code only trusts non-null entries.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Holds at most one pending auto-close, since startCloseTimer always cancels the previous
     * timer first.
     */
    private var timer: Timer? = null

    @Suppress("DEPRECATION")
    private fun startCloseTimer() {
        // Repeated success or failure calls replace the earlier countdown instead of stacking a
        // second dismissal.
        cancelTimer()

        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // Dismiss only while still attached to a fragment manager; the screen may have
                // saved its state meanwhile.
                if (fragmentManager != null) {
                    dismissAllowingStateLoss()
                }
                // Stops the timer's background thread once the single dismissal has run.
                timer?.cancel()
            }
        }, 1000)
    }

    /**
     * 取消定时器
     */
    private fun cancelTimer() {
        if (null != timer) {
            timer?.cancel()
            timer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Prevents a pending close from firing after the fragment has been destroyed.
        cancelTimer()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = if (null != dialog) dialog.window else null
        val params = if (null != dialog && null != window) window!!.attributes else null
        // Gives the window a fixed width of 182dp, converted to pixels, and lets its height wrap
        // the content. Writing the attributes back applies the change.
        if (params != null) {
            params!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params!!.width = DisplayUtils.dpToPx(requireContext(), 182f)
            this.dialog?.window?.attributes = params
        }
    }


    /**
     * 设置加载状态
     */
    fun setState(type: Int, address: String = "") {
        // Any failure is swallowed, including a cast of a missing view before the layout exists.
        // The whole state update is then skipped without notice.
        try {
            when (type) {
                TYPE_LOADING -> {
                    activity?.let {
                        // Skips the image load while the hosting activity is being torn down.
                        if (!it.isDestroyed) {
                            Glide.with(this)
                                .load(R.mipmap.ic_location_gif)
                                .into(findCachedViewById(R.id.imageView) as ImageView)
                        }
                    }

                    (findCachedViewById(R.id.tvLocation) as TextView?)?.apply {
                        text = "正在定位..."
                        visibility = View.VISIBLE
                        setTextColor(Color.BLACK)
                    }

                    (findCachedViewById(R.id.tvCancel) as TextView?)?.apply {
                        text = "取消"
                        // A dimmed label marks the search as still running.
                        alpha = 0.4f
                    }
                }

                TYPE_SUCCESS -> {
                    activity?.let {
                        if (!it.isDestroyed) {
                            Glide.with(this)
                                .load(R.mipmap.ic_location_success)
                                .into(findCachedViewById(R.id.imageView) as ImageView)
                        }
                    }

                    (findCachedViewById(R.id.tvLocation) as TextView?)?.apply {
                        text = address
                        visibility = View.VISIBLE
                        setTextColor(Color.parseColor("#FFD146"))
                    }

                    (findCachedViewById(R.id.tvCancel) as TextView?)?.apply {
                        text = "定位成功"
                        alpha = 1f
                    }
                    // The success state closes itself after 1000 ms.
                    startCloseTimer()
                }

                TYPE_FAILED -> {
                    val thread = Thread.currentThread()
                    Log.i("LocationUtils", thread.name)
                    activity?.let {
                        if (!it.isDestroyed) {
                            Glide.with(it)
                                .load(R.mipmap.ic_location_failed)
                                .into(findCachedViewById(R.id.imageView) as ImageView)
                        }
                    }

                    (findCachedViewById(R.id.tvLocation) as TextView?)?.apply {
                        // On failure the message line is removed, so only the icon and the label
                        // remain.
                        visibility = View.GONE
                    }

                    (findCachedViewById(R.id.tvCancel) as TextView?)?.apply {
                        text = "定位失败"
                    }

                    (findCachedViewById(R.id.tvCancel) as TextView?)?.apply {
                        alpha = 1f
                    }

                    startCloseTimer()
                }
            }
        } catch (e: Exception) {

        }

    }

    override fun initWidget() {
        super.initWidget()

        Glide.with(this)
            .load(R.mipmap.ic_location_gif)
            .into(findCachedViewById(R.id.imageView) as ImageView)

        (findCachedViewById(R.id.tvCancel) as TextView).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun findCachedViewById(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![resId]
        if (v == null) {
            // Returns null while the fragment has no view.
            v = view?.findViewById<View>(resId)
            viewCache!![resId] = v
        }
        return v
    }

    private fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops references to the old views so a recreated view is not served stale ones.
        clearViewCache()
    }


    override fun getLayoutId(): Int {
        return R.layout.kk_dialog_location
    }

    companion object {
        /**
         * Values accepted by setState; any other value leaves the dialog unchanged.
         */
        const val TYPE_LOADING = 1
        const val TYPE_SUCCESS = 2
        const val TYPE_FAILED = 3
    }
}
