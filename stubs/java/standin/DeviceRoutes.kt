/*
 * The stand-in server's device services (the ad SDK's device server, path prefix plate/): the
 * device registration, its fingerprint and token are made from the request (a token is issued
 * fresh and remembered), the certificate data names the requesting app, the blacklist answers
 * "not listed", and the reports (activation, events, OAID, brand) are answered with success.
 * Every request reached is kept in `received`.
 */
package standin

import java.util.Collections
import java.util.UUID

object DeviceRoutes : StandInRoutes {
    private const val PREFIX = "plate/"

    val received: MutableList<StandInRequest> = Collections.synchronizedList(ArrayList())
    val tokens: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /** The requests kept for one path (less the plate/ prefix). */
    fun received(path: String): List<StandInRequest> =
        synchronized(received) { received.filter { it.path == PREFIX + path } }

    override fun answer(request: StandInRequest): StandInResponse? {
        if (!request.path.startsWith(PREFIX)) return null
        received.add(request)
        val p = request.params
        return when (request.path.removePrefix(PREFIX)) {
            "device/fingerprint/get" -> StandInServer.json(200, "success", mapOf("fingerprint" to nameId("fp", p["androidId"], p["oaid"], p["model"])))
            "device/info/init" -> StandInServer.json(200, "success", mapOf("deviceId" to nameId("device", p["appSource"], p["androidId"], p["oaid"])))
            "device/login/token" -> StandInServer.json(200, "success", UUID.randomUUID().toString().also { tokens.add(it) })
            "device/black" -> StandInServer.json(200, "success", mapOf("black" to 0))
            "cert/data" -> StandInServer.json(200, "success", mapOf("certData" to "cert:${p["reqAppSource"]}"))
            "report/upload", "event/upload", "device/oaid", "device/brand" -> StandInServer.json(200, "success")
            else -> null
        }
    }

    private fun nameId(vararg parts: String?) = UUID.nameUUIDFromBytes(parts.joinToString("|").toByteArray()).toString()
}
