package ou265u25bu317cos.gu317du3beOukpu317bu419

import com.ys.weather.cloudsplendid.bean.weather.MojiForecastBean

object azkylu317ds {

    /**
     * Leaves the coming days of a moji forecast in the list: the forecast starts at yesterday, so its
     * first day is taken out.
     */
    @JvmStatic
    fun ㆉjɛhㆊЙcrrЙㆆ(list: ArrayList<MojiForecastBean>) {
        if (list.isNotEmpty()) list.removeAt(0)
    }
}
