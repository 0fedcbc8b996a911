/*
 * The stand-in server: one small HTTP server on loopback that answers every server the app calls
 * (the app API on host 2, the second host, the image-effects API, device auth, DSP ads and
 * reports), doing the work from the request and its own data files in stubs/resources/standin.
 * start() points the app at it through the app.server.url setting (ApiConfig.SERVER_URL_SETTING).
 */
package standin

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** One request as the routes see it: query and form fields merged into params. */
class StandInRequest(
    val method: String,
    val path: String,
    val params: Map<String, String>,
    val headers: Map<String, String>,
    val body: ByteArray
) {
    val text: String get() = String(body, Charsets.UTF_8)
}

class StandInResponse(val status: Int, val contentType: String, val body: ByteArray)

/** A part of the server: answers the paths it knows, null for the others. */
interface StandInRoutes {
    fun answer(request: StandInRequest): StandInResponse?
}

object StandInServer {
    private const val SETTING = "app.server.url"
    private var server: HttpServer? = null

    /** The parts of the server, each for the calls of one area of the app. */
    private val routes: List<StandInRoutes> = listOf(AppApiRoutes, MeRoutes, DspRoutes, DeviceRoutes, WeatherRoutes, ImageRoutes, SpeedTestRoutes)

    /** Starts the server once per process and returns its base URL, with the setting pointed at it. */
    @JvmStatic
    @Synchronized
    fun start(): String {
        System.getProperty(SETTING)?.let { return it }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        server = http
        val url = "http://127.0.0.1:${http.address.port}/"
        System.setProperty(SETTING, url)
        return url
    }

    private fun handle(exchange: HttpExchange) {
        val response = try {
            val request = read(exchange)
            routes.firstNotNullOfOrNull { it.answer(request) } ?: json(404, "no such path: ${request.path}")
        } catch (e: Exception) {
            json(500, e.toString())
        }
        exchange.responseHeaders.add("Content-Type", response.contentType)
        exchange.sendResponseHeaders(response.status, if (response.body.isEmpty()) -1 else response.body.size.toLong())
        exchange.responseBody.use { it.write(response.body) }
    }

    private fun read(exchange: HttpExchange): StandInRequest {
        val body = exchange.requestBody.readBytes()
        val params = LinkedHashMap<String, String>()
        parseForm(exchange.requestURI.rawQuery, params)
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        if (type.startsWith("application/x-www-form-urlencoded")) parseForm(String(body, Charsets.UTF_8), params)
        val headers = exchange.requestHeaders.mapValues { it.value.firstOrNull() ?: "" }.mapKeys { it.key.lowercase() }
        return StandInRequest(exchange.requestMethod, exchange.requestURI.path.trimStart('/'), params, headers, body)
    }

    private fun parseForm(text: String?, into: MutableMap<String, String>) {
        text?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val key = URLDecoder.decode(it.substringBefore('='), "UTF-8")
            into[key] = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
    }

    private val gson = Gson()

    /** The app API's envelope: {code, message, data}. */
    fun json(code: Int, message: String, data: Any? = null): StandInResponse {
        val envelope = linkedMapOf<String, Any?>("code" to code, "message" to message, "data" to data)
        return raw(gson.toJson(envelope))
    }

    /** A JSON body as it is. */
    fun raw(json: String): StandInResponse = StandInResponse(200, "application/json; charset=utf-8", json.toByteArray())

    /** A data file of the stand-in, from stubs/resources/standin. */
    fun data(name: String): String =
        StandInServer::class.java.getResourceAsStream("/standin/$name")?.use { String(it.readBytes(), Charsets.UTF_8) }
            ?: throw IllegalStateException("no stand-in data file $name")

    fun parse(json: String) = JsonParser.parseString(json)

    /** The base URL requests reach the server at, for URLs it hands out. */
    fun baseUrl(): String = System.getProperty(SETTING) ?: ""
}
