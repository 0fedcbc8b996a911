/*
 * The stand-in server's weather call (app API: POST ntyyap/agmbrv/weather/getWeather.json): the
 * weather of the city whose region code the form's "code" field gives, from the data file
 * weather/<code>.json, each city in its provider's shape (hf or moji). A city without a file gets
 * a non-200 code and a message.
 */
package standin

object WeatherRoutes : StandInRoutes {
    private const val PATH = "ntyyap/agmbrv/weather/getWeather.json"

    override fun answer(request: StandInRequest): StandInResponse? {
        if (request.path != PATH || request.method != "POST") return null
        val code = request.params["code"].orEmpty()
        val file = "weather/$code.json"
        if (!code.matches(Regex("\\d{6}")) || WeatherRoutes::class.java.getResource("/standin/$file") == null) {
            return StandInServer.json(404, "暂无该城市的天气数据")
        }
        return StandInServer.json(200, "success", StandInServer.parse(StandInServer.data(file)))
    }
}
