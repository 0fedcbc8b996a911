/*
 * The stand-in server's account calls of the app API (host 2, path prefix ntyyap/agmbrv/): SMS
 * codes, phone login, tourist register, feedback and the version config (configInfo/list), the
 * last from the data file update.json. It stands for the app server's user, feedback and config
 * services.
 */
package standin

import java.security.SecureRandom
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object MeRoutes : StandInRoutes {
    private const val PREFIX = "ntyyap/agmbrv/"
    private val PHONE = Regex("^1[3-9]\\d{9}$")
    private val random = SecureRandom()

    /** The last SMS code issued to each phone, until a login uses it. */
    private val smsCodes = ConcurrentHashMap<String, String>()

    /** The phone (or device, for tourists) each issued token belongs to. */
    private val tokens = ConcurrentHashMap<String, String>()
    private val touristTokens = ConcurrentHashMap<String, String>()

    class Feedback(val content: String, val type: Int?, val user: String?)

    /** Feedback received, oldest first. */
    val feedbacks: MutableList<Feedback> = Collections.synchronizedList(mutableListOf())

    /** The version served instead of the data file's, while set. */
    @Volatile
    var servedVersion: String? = null

    fun smsCode(phone: String): String? = smsCodes[phone]

    override fun answer(request: StandInRequest): StandInResponse? {
        if (!request.path.startsWith(PREFIX)) return null
        return when (request.path.removePrefix(PREFIX)) {
            "user/sendAuthSms.json" -> sendSms(request)
            "user/phoneLoginAccount.json" -> login(request)
            "user/touristsRegisterOrGetInfo.json" -> tourist(request)
            "feedback/add.json" -> feedback(request)
            "configInfo/list.json" -> config(request)
            else -> null
        }
    }

    private fun sendSms(request: StandInRequest): StandInResponse {
        val phone = request.params["phoneNumber"] ?: ""
        if (!PHONE.matches(phone)) return StandInServer.json(400, "手机号格式不正确")
        smsCodes[phone] = String.format("%06d", random.nextInt(1_000_000))
        return StandInServer.json(200, "发送成功")
    }

    private fun login(request: StandInRequest): StandInResponse {
        val phone = request.params["phoneNumber"] ?: ""
        val code = request.params["code"] ?: ""
        if (code.isEmpty() || smsCodes[phone] != code) return StandInServer.json(400, "验证码错误")
        smsCodes.remove(phone)
        val token = UUID.randomUUID().toString()
        tokens[token] = phone
        return StandInServer.json(200, "登录成功", mapOf("token" to token))
    }

    private fun tourist(request: StandInRequest): StandInResponse {
        val device = request.headers["reqimei"].orEmpty()
        if (device.isEmpty()) return StandInServer.json(400, "缺少设备标识")
        val token = touristTokens.getOrPut(device) { UUID.randomUUID().toString() }
        tokens[token] = device
        return StandInServer.json(200, "success", mapOf("token" to token))
    }

    private fun feedback(request: StandInRequest): StandInResponse {
        val body = StandInServer.parse(request.text.ifEmpty { "{}" }).asJsonObject
        val content = body["content"]?.takeIf { !it.isJsonNull }?.asString.orEmpty().trim()
        if (content.isEmpty()) return StandInServer.json(400, "反馈内容不能为空")
        val type = body["type"]?.takeIf { !it.isJsonNull }?.asInt
        feedbacks.add(Feedback(content, type, request.params["token"]?.let { tokens[it] }))
        return StandInServer.json(200, "提交成功", "")
    }

    private fun config(request: StandInRequest): StandInResponse {
        val body = StandInServer.parse(request.text.ifEmpty { "{}" }).asJsonObject
        val key = body["configKey"]?.takeIf { !it.isJsonNull }?.asString
        val configs = StandInServer.parse(StandInServer.data("update.json")).asJsonObject
        val config = configs[key ?: ""]?.asJsonObject ?: return StandInServer.json(400, "没有该配置: $key")
        val value = config["configValue"].asJsonObject
        servedVersion?.let { value.addProperty("versionId", it) }
        value.addProperty("downloadUrl", StandInServer.baseUrl() + value["download"].asString)
        value.remove("download")
        val data = mapOf("configValue" to value.toString(), "status" to config["status"].asInt)
        return StandInServer.json(200, "success", data)
    }
}
