/*
 * The stand-in server's image-effects API (path image/effects): it makes no effect, it answers
 * with the picture it received (Base64 text) as the result; a request without a picture is
 * refused. The requests it took are kept, newest last, for a look at what was sent.
 */
package standin

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

object ImageRoutes : StandInRoutes {

    /** The fields of each request taken (type, image, imageUrl, subStyle, index, style). */
    val received: MutableList<Map<String, String>> = CopyOnWriteArrayList()

    /** While set, each answer waits until it opens (a test holds an answer back with it). */
    @Volatile
    var hold: CountDownLatch? = null

    override fun answer(request: StandInRequest): StandInResponse? {
        if (request.path != "image/effects") return null
        received.add(request.params)
        hold?.await()
        val image = request.params["image"]
        if (image.isNullOrEmpty()) return StandInServer.json(400, "no picture")
        return StandInServer.json(200, "success", mapOf("image" to image))
    }
}
