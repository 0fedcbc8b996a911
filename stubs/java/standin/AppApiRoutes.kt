/*
 * The stand-in server's app API (host 2, path prefix ntyyap/agmbrv/): the protocol config, with
 * the agreement pages from the data file agreements.json.
 */
package standin

object AppApiRoutes : StandInRoutes {
    private const val PREFIX = "ntyyap/agmbrv/"

    override fun answer(request: StandInRequest): StandInResponse? {
        if (!request.path.startsWith(PREFIX)) return null
        return when (request.path.removePrefix(PREFIX)) {
            "protocol/config/getConfig.json" -> agreements()
            else -> null
        }
    }

    private fun agreements(): StandInResponse {
        val list = StandInServer.parse(StandInServer.data("agreements.json")).asJsonArray.map {
            val item = it.asJsonObject
            mapOf(
                "protocolType" to item["protocolType"].asInt,
                "protocolUrl" to StandInServer.baseUrl() + item["page"].asString
            )
        }
        return StandInServer.json(200, "success", list)
    }
}
