/*
 * The stand-in server's image-effects API (path image/effects): it makes no effect, it answers
 * with the picture it received (Base64 text) as the result; a request without a picture is
 * refused. The requests it took are kept, newest last, for a look at what was sent.
 */
package standin

import java.util.concurrent.CopyOnWriteArrayList

object ImageRoutes : StandInRoutes {

    /** The fields of each request taken (type, image, imageUrl, subStyle, index, style). */
    val received: MutableList<Map<String, String>> = CopyOnWriteArrayList()

    override fun answer(request: StandInRequest): StandInResponse? {
        if (request.path != "image/effects") return null
        received.add(request.params)
        val image = request.params["image"]
        if (image.isNullOrEmpty()) return StandInServer.json(400, "no picture")
        return StandInServer.json(200, "success", mapOf("image" to image))
    }
}
