package app.net.service

import com.ys.weather.cloudsplendid.api.YXApiResult
import com.ys.weather.cloudsplendid.bean.AstroFortuneBean
import com.ys.weather.cloudsplendid.bean.SolatTermBean
import com.ys.weather.cloudsplendid.bean.SolatTermDetailBean
import com.ys.weather.cloudsplendid.bean.YXAgreementqConfig
import com.ys.weather.cloudsplendid.bean.YXFeedbackBean
import com.ys.weather.cloudsplendid.bean.YXUpdateBean
import com.ys.weather.cloudsplendid.bean.YXUpdateRequest
import com.ys.weather.cloudsplendid.bean.ZYTokenBean
import com.ys.weather.cloudsplendid.bean.weather.Weather
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 应用业务接口（登录、天气、节气、星座、反馈、配置）
 */
interface ApiService {
    /**
     * 游客登录或获取信息
     * 接口：POST /ntyyap/agmbrv/user/touristsRegisterOrGetInfo.json
     * EN: Tourist login or get info
     */
    @POST("ntyyap/agmbrv/user/touristsRegisterOrGetInfo.json")
    suspend fun touristRegisterOrGetInfo(
        @Body params: MutableMap<String, @JvmSuppressWildcards Any>,
        @Header("reqimei") reqimei: String,
    ): YXApiResult<ZYTokenBean>

    /**
     * 手机号验证码登录
     * 接口：POST /ntyyap/agmbrv/user/phoneLoginAccount.json
     * EN: Phone number login
     */
    @POST("ntyyap/agmbrv/user/phoneLoginAccount.json")
    suspend fun login(
        @Query("phoneNumber") phoneNumber: String,
        @Query("code") code: String,
        @HeaderMap params: MutableMap<String, @JvmSuppressWildcards Any>,
    ): YXApiResult<ZYTokenBean>

    /**
     * 发送短信验证码
     * 接口：POST /ntyyap/agmbrv/user/sendAuthSms.json
     * EN: Send SMS auth code
     */
    @POST("ntyyap/agmbrv/user/sendAuthSms.json")
    suspend fun requestSMS(
        @HeaderMap params: MutableMap<String, @JvmSuppressWildcards Any>,
        @Query("phoneNumber") phoneNumber: String,
        @Query("from") from: String
    ): YXApiResult<Any>

    /**
     * 查询节气
     * 接口：GET jieqi/query
     * EN: Query solar terms
     */
    @GET("jieqi/query")
    suspend fun querySolarTerms(
        @Query("appkey") appkey: String
    ): SolatTermBean

    /**
     * 节气详情
     * 接口：POST jieqi/detail
     * EN: Solar term detail
     */
    @POST("jieqi/detail")
    @FormUrlEncoded
    suspend fun getSolarTermDetail(
        @FieldMap queryMap: MutableMap<String, @JvmSuppressWildcards Any>
    ): SolatTermDetailBean

    /**
     * 获取天气
     * 接口：POST /ntyyap/agmbrv/weather/getWeather.json
     * EN: Fetch weather
     */
    @POST("ntyyap/agmbrv/weather/getWeather.json")
    @FormUrlEncoded
    suspend fun getWeather(
        @HeaderMap headers: MutableMap<String, @JvmSuppressWildcards Any>,
        @FieldMap params: MutableMap<String, @JvmSuppressWildcards Any>
    ): YXApiResult<Weather>

    /**
     * 获取协议地址
     * 接口：POST /ntyyap/agmbrv/protocol/config/getConfig.json
     * EN: Fetch agreement config list
     */
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementList(): YXApiResult<MutableList<YXAgreementqConfig>>

    /**
     * 提交用户反馈
     * 接口：POST /ntyyap/agmbrv/feedback/add.json
     * EN: feedback
     */
    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun feedback(
        @Body feedback: YXFeedbackBean
    ): YXApiResult<String>

    /**
     * 版本更新
     */
    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun checkUpdate(@Body params: YXUpdateRequest): YXApiResult<YXUpdateBean>

    //星座
    @POST("astro/fortune")
    @FormUrlEncoded
    suspend fun getAstroFortune(
        @FieldMap params: MutableMap<String, @JvmSuppressWildcards Any>,
    ): AstroFortuneBean
}
