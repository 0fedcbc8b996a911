package app.city.util

import app.city.util.util.display.ParamsBuilder
import com.ys.weather.cloudsplendid.app.MyApplication

/** Sizes given in dp, in pixels of the app's display. */
object u3185ku317cu3187hrlj_2 {
    fun νuɥɛmㆄnㅻ(dp: Float): Int = ParamsBuilder.dpToPx(MyApplication.getAppInstance(), dp)
}
