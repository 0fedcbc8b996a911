/*
 * Shows a popup whose texts, icons and background are picked from type, recommend and showTry, and
 * forwards button taps to an optional listener. init fills the texts for one of two layouts,
 * passes the ad container to loadNative, sets the background for type, then wires three click
 * handlers. Confirm and try taps call the listener, if set, before dismissing; the close icon only
 * dismisses.
 */
package app.ui.dialog.common.home.popup.view

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.loadNative
import com.bumptech.glide.Glide
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.dialog.YXBaseDialog

/**
 * recommend picks the recommend layout (GIF, "try it" text) or the unlock layout (unlock
 * icon, optional try link); type picks the hint text and background.
 */
class HomePopupDialog(
    context: Context,
    type: Int,
    recommend: Boolean,
    showTry: Boolean,
) :
    YXBaseDialog(context) {
    override fun getContentViewId(): Int = layoutId
    private val layoutId = R.layout.home_popup_wn
    /**
     * init reads these three values when it runs, so views it has already filled do not follow
     * later changes unless init runs again.
     */
    var type = type
    var recommend = recommend
    var showTry = showTry
    override fun setWidthScale(): Float = 0.8f
    override fun setEnterAnim(): AnimatorSet?= null
    override fun setExitAnim(): AnimatorSet?= null
    /**
     * Declared nullable, but init casts it to Activity, so the dialog needs a non-null Activity
     * context or init throws.
     */
    var hostContext: Context? = context
    var listener: OnPopupClickListener? = null

    fun setOnPopupClickListener(listener: OnPopupClickListener?) {
        this.listener = listener
    }

    override fun init() {
        // 加载文字信息
        if (recommend) {
            // Types 4 and 6 share one hint and 8 has its own; every other type, including 1, 2 and
            // 11, gets the default hint.
            val desc = when (type) {
                4, 6 -> "想要变美 一键搞定"
                8 -> "风格转换 轻松一键"
                else -> "网红打卡 爆款漫画"
            }
            findViewById<TextView>(R.id.tv_hint).text = desc
            findViewById<TextView>(R.id.tv_unlock_home_pop).text = "试试看"

            val random = java.util.Random()
            // nextInt(21) yields 0 to 20, so the shown share is 80 to 100 percent: a draw of 0
            // gives 80 and a draw of 20 gives 100.
            val randomInt = random.nextInt(21) + 80
            findViewById<TextView>(R.id.tv_try_home_popup).text = "$randomInt%的用户都在玩"
            findViewById<ImageView>(R.id.iv_unlock_home_popup).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_gif_recommend).visibility = View.VISIBLE
            Glide.with(context).asGif().load(R.mipmap.home_recommend).into(findViewById<ImageView>(R.id.iv_gif_recommend))
        } else {
            findViewById<TextView>(R.id.tv_hint).text = "观看激励视频后解锁"
            findViewById<TextView>(R.id.tv_unlock_home_pop).text = "立即解锁"
            findViewById<TextView>(R.id.tv_try_home_popup).text = "先试试"
            findViewById<ImageView>(R.id.iv_unlock_home_popup).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_gif_recommend).visibility = View.GONE
            // On the unlock layout the try link is shown only when showTry is
            // true.
            if (showTry) {
                findViewById<TextView>(R.id.tv_try_home_popup).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_try_home_popup).visibility = View.GONE
            }
        }
        (hostContext as Activity).let { activity ->
            findViewById<FrameLayout>(R.id.fl_container).apply {
                // The container and the value 1 are handed to the activity's loadNative.
                activity.loadNative(this, 1)
            }
        }
        // Types 2, 6 and 11 get their own images, and type 1 and every other value get pop_mhl, so
        // type 8 pairs its own hint with the default background.
        loadBackground(type)
        findViewById<LinearLayout>(R.id.ll_unlock_home_popup).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // With no listener set, the tap only dismisses.
                if (listener != null) {
                    listener!!.onConfirm()
                }
                dismiss()
            }
        })
        // This handler is set in both layouts, so in the recommend layout a tap on the percentage
        // line also calls onTry.
        findViewById<TextView>(R.id.tv_try_home_popup).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (listener != null) {
                    listener!!.onTry()
                }
                dismiss()
            }
        })
        findViewById<ImageView>(R.id.iv_close_home_popup).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dismiss()
            }
        })
    }

    fun loadBackground(type: Int) {
        when (type) {
            // The view is looked up as nullable, so a missing iv_bg_home_popup skips setting the
            // image instead of throwing.
            1 -> findViewById<ImageView?>(R.id.iv_bg_home_popup)?.let { it.setImageResource(R.mipmap.pop_mhl) }
            2 -> findViewById<ImageView?>(R.id.iv_bg_home_popup)?.let { it.setImageResource(R.mipmap.pop_rxkt) }
            6 -> findViewById<ImageView?>(R.id.iv_bg_home_popup)?.let { it.setImageResource(R.mipmap.pop_lzpxf) }
            11 -> findViewById<ImageView?>(R.id.iv_bg_home_popup)?.let { it.setImageResource(R.mipmap.pop_txlshf) }
            else -> findViewById<ImageView?>(R.id.iv_bg_home_popup)?.let { it.setImageResource(R.mipmap.pop_mhl) }
        }
    }
    interface OnPopupClickListener {
        fun onConfirm()
        fun onTry()
    }
}
