/*
 * Maps a RadioGroup selection to one of five MainActivity navigation calls, each run inside the
 * callback of activity.loadInter. Inside that callback every branch navigates first, then finds
 * fl_a_container and passes it to loadNative. The branches differ only in which go method they
 * call.
 */
package com.ys.weather.cloudsplendid.ui.start

import android.widget.FrameLayout
import android.widget.RadioGroup
import app.common.loadInter
import app.common.loadNative
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.MainActivity

class TabCheckedListener(private val activity: MainActivity) {

    fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Only the five rb ids act. Any other id, such as -1 when the group is cleared, matches no
        // branch and does nothing.
        when(checkedId) {
            R.id.rb_scan -> {
                activity.loadInter {
                    MainActivity.goScan(activity)
                    // The container is looked up again on each callback, after navigation, rather
                    // than kept as a field.
                    val adContainerView: FrameLayout = activity.findViewById(R.id.fl_a_container)
                    activity.loadNative(adContainerView)
                }
            }

            R.id.rb_album -> {
                activity.loadInter {
                    MainActivity.goAlbum(activity)
                    val adContainerView: FrameLayout = activity.findViewById(R.id.fl_a_container)
                    activity.loadNative(adContainerView)
                }
            }
            R.id.rb_video -> {
                activity.loadInter {
                    MainActivity.goVideo(activity)
                    val adContainerView: FrameLayout = activity.findViewById(R.id.fl_a_container)
                    activity.loadNative(adContainerView)
                }
            }
            R.id.rb_camera -> {
                activity.loadInter {
                    MainActivity.goCamera(activity)
                    val adContainerView: FrameLayout = activity.findViewById(R.id.fl_a_container)
                    activity.loadNative(adContainerView)
                }
            }
            R.id.rb_gallery -> {
                activity.loadInter {
                    MainActivity.goGallery(activity)
                    // Same order as the other branches: navigate first, then fill the container.
                    val adContainerView: FrameLayout = activity.findViewById(R.id.fl_a_container)
                    activity.loadNative(adContainerView)
                }
            }
        }
    }
}
