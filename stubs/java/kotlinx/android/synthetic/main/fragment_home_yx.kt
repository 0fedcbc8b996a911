/*
 * Stand-in for the Kotlin Android Extensions plugin's output (kotlinx.android.synthetic, gone
 * from Kotlin 1.8 on): the views of layout fragment_home_yx, by id, in a Fragment's view.
 */
package kotlinx.android.synthetic.main.fragment_home_yx

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.view.NoScrollViewPager
import me.relex.circleindicator.CircleIndicator

val Fragment.viewpager: NoScrollViewPager get() = requireView().findViewById(R.id.viewpager)
val Fragment.indicator: CircleIndicator get() = requireView().findViewById(R.id.indicator)
val Fragment.tvHeadAddress: TextView get() = requireView().findViewById(R.id.tvHeadAddress)
val Fragment.toolbar: RelativeLayout get() = requireView().findViewById(R.id.toolbar)
val Fragment.ll_net_error: LinearLayout get() = requireView().findViewById(R.id.ll_net_error)
val Fragment.ll_beian: LinearLayout get() = requireView().findViewById(R.id.ll_beian)
val Fragment.ivHomeAddAddress: ImageView get() = requireView().findViewById(R.id.ivHomeAddAddress)
val Fragment.llAddress: LinearLayout get() = requireView().findViewById(R.id.llAddress)
