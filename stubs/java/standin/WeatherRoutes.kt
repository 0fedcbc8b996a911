/*
 * The stand-in server's weather call (app API: POST ntyyap/agmbrv/weather/getWeather.json): the
 * weather of the city whose region code the form's "code" field gives, from the data file
 * weather/<code>.json, each city in its provider's shape (hf or moji); an area is answered with its
 * city's file (its first four digits + "00", else its first two + "0000"). A code with no file gets
 * a non-200 code and a message.
 */
package standin

object WeatherRoutes : StandInRoutes {
    private const val PATH = "ntyyap/agmbrv/weather/getWeather.json"

    override fun answer(request: StandInRequest): StandInResponse? {
        if (request.path != PATH || request.method != "POST") return null
        val code = request.params["code"].orEmpty()
        val file = listOf(code, code.take(4) + "00", code.take(2) + "0000").takeIf { code.matches(Regex("\\d{6}")) }
            ?.map { "weather/$it.json" }?.firstOrNull { WeatherRoutes::class.java.getResource("/standin/$it") != null }
        if (file == null) return StandInServer.json(404, "暂无该城市的天气数据")
        return StandInServer.json(200, "success", StandInServer.parse(StandInServer.data(file)))
    }
}
