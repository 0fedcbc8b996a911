package com.ys.weather.cloudsplendid.ui.netspeed

/** One net speed measurement: when it ended (epoch ms), the download speed in KB/s and the delay in ms. */
class NetSpeedBean(val time: Long, val speed: Long, val delay: Long) {

    /** The speed as shown: KB/s below 1 MB/s, else MB/s with two decimals. */
    fun speedText(): String = if (speed < 1024) "${speed}KB/s" else String.format("%.2fMB/s", speed / 1024.0)
}
