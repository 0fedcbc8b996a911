package com.ys.weather.cloudsplendid.ui.start

import android.widget.FrameLayout
import android.widget.RadioGroup
import app.city.core.core.common.loadInterstitialAd
import app.city.core.core.common.showBannerAd
import com.ys.weather.cloudsplendid.R

class StartActivityCheckedListener(private val activity: StartActivity) {

    /**
     * Only the five listed ids react; any other checkedId, including -1 when the group is cleared,
     * does nothing. The group argument is unused.
     */
    fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when(checkedId) {
            R.id.rb_scan -> {
                // Each branch navigates and then shows the banner inside the interstitial
                // callback, so both follow the ad step.
                loadInterstitialAd(activity) {
                    StartActivity.goScan(activity)
                    // Declared non-null: if the layout has no fl_a_container, this assignment
                    // throws NullPointerException.
                    val adContainerView: FrameLayout = activity.findViewById(R.id.fl_a_container)
                    showBannerAd(activity,adContainerView)
                }
            }

            R.id.rb_album -> {
                loadInterstitialAd(activity) {
                    StartActivity.goAlbum(activity)
                    val adContainerView: FrameLayout = activity.findViewById(R.id.fl_a_container)
                    showBannerAd(activity,adContainerView)
                }
            }
            R.id.rb_video -> {
                loadInterstitialAd(activity) {
                    StartActivity.goVideo(activity)
                    val adContainerView: FrameLayout = activity.findViewById(R.id.fl_a_container)
                    showBannerAd(activity,adContainerView)
                }
            }
            R.id.rb_camera -> {
                loadInterstitialAd(activity) {
                    StartActivity.goCamera(activity)
                    val adContainerView: FrameLayout = activity.findViewById(R.id.fl_a_container)
                    showBannerAd(activity,adContainerView)
                }
            }
            R.id.rb_gallery -> {
                loadInterstitialAd(activity) {
                    StartActivity.goGallery(activity)
                    val adContainerView: FrameLayout = activity.findViewById(R.id.fl_a_container)
                    showBannerAd(activity,adContainerView)
                }
            }
        }
    }
}
