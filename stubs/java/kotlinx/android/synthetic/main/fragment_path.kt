/*
 * Stand-in for the Kotlin Android Extensions plugin's output (kotlinx.android.synthetic, gone
 * from Kotlin 1.8 on): the views of layout fragment_path, by id.
 */
package kotlinx.android.synthetic.main.fragment_path

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ys.weather.cloudsplendid.R

val Fragment.rl_cloud_top: View get() = requireView().findViewById(R.id.rl_cloud_top)
val Fragment.tv_ljt: TextView get() = requireView().findViewById(R.id.tv_ljt)
val Fragment.tv_hb: TextView get() = requireView().findViewById(R.id.tv_hb)
val Fragment.tv_tz: TextView get() = requireView().findViewById(R.id.tv_tz)
val Fragment.tv_more: TextView get() = requireView().findViewById(R.id.tv_more)
val Fragment.tv_xyc: TextView get() = requireView().findViewById(R.id.tv_xyc)
val Fragment.tv_xy: TextView get() = requireView().findViewById(R.id.tv_xy)
val Fragment.tv_number: TextView get() = requireView().findViewById(R.id.tv_number)
val Fragment.fl_a_r: FrameLayout get() = requireView().findViewById(R.id.fl_a_r)
