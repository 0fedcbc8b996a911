/*
 * The stand-in server's DSP (the ad code's DSP server, path prefix dsp/): ad loads answered with
 * the ads the data file dsp_ads.json holds for the requested slot (at most ad_num of them, 1 when
 * not given, and its first activation ad; an unknown slot is a 404), and the click, exposure and
 * event reports and tracking pings, answered with success (a click with no download URL). Every
 * request reached is kept in `received`.
 */
package standin

import com.google.gson.Gson
import java.util.Collections
import java.util.UUID

object DspRoutes : StandInRoutes {
    private const val PREFIX = "dsp/"

    private val gson = Gson()

    val received: MutableList<StandInRequest> = Collections.synchronizedList(ArrayList())

    /** The requests kept for one path (less the dsp/ prefix). */
    fun received(path: String): List<StandInRequest> =
        synchronized(received) { received.filter { it.path == PREFIX + path } }

    override fun answer(request: StandInRequest): StandInResponse? {
        if (!request.path.startsWith(PREFIX)) return null
        received.add(request)
        val path = request.path.removePrefix(PREFIX)
        return when {
            path == "ad/load" -> load(request)
            path == "report/click" -> StandInServer.raw(gson.toJson(mapOf("code" to 200, "msg" to "ok", "dl_url" to "")))
            path.startsWith("report/") -> StandInServer.json(200, "ok")
            path.startsWith("track/") -> StandInServer.raw("{}")
            else -> null
        }
    }

    private fun slots() = StandInServer.parse(StandInServer.data("dsp_ads.json")).asJsonObject

    private fun load(request: StandInRequest): StandInResponse {
        val slot = slots()[request.params["ad_id"] ?: ""]?.asJsonObject
            ?: return StandInResponse(404, "application/json", gson.toJson(mapOf("code" to 404, "msg" to "no such ad slot")).toByteArray())
        val count = request.params["ad_num"]?.toIntOrNull() ?: 1
        val requestId = UUID.randomUUID().toString()
        fun ads(key: String, limit: Int) = slot[key].asJsonArray.take(limit).map { item ->
            val ad = item.asJsonObject.deepCopy()
            ad.addProperty("request_id", requestId)
            ad.addProperty("landing_url", StandInServer.baseUrl() + ad["landing_url"].asString)
            for (urls in listOf("click_urls", "expose_urls")) {
                ad.add(urls, gson.toJsonTree(ad[urls].asJsonArray.map { StandInServer.baseUrl() + it.asString }))
            }
            ad
        }
        return StandInServer.raw(
            gson.toJson(mapOf("code" to 200, "msg" to "ok", "data" to mapOf("ads" to ads("ads", count), "acts" to ads("acts", 1))))
        )
    }

}
