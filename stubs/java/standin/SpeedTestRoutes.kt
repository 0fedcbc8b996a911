/*
 * The stand-in server's speed-test payload for the app's net speed tool (GET speedtest/download on
 * the app API host): "size" random bytes (default 512 KB, at most 8 MB), for the app to time.
 */
package standin

import kotlin.random.Random

object SpeedTestRoutes : StandInRoutes {
    private const val PATH = "speedtest/download"

    override fun answer(request: StandInRequest): StandInResponse? {
        if (request.path != PATH || request.method != "GET") return null
        val size = (request.params["size"]?.toIntOrNull() ?: 512 * 1024).coerceIn(1, 8 * 1024 * 1024)
        return StandInResponse(200, "application/octet-stream", Random.nextBytes(size))
    }
}
