package lu3189clu3bdutu255fkt.azkylu317ds.u3bduu265u25bmu3184nu317b

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The converter factory ApiClient gives Retrofit: JSON bodies through Gson.
 */
object u3bduu265u25bmu3184nu317b {
    fun ㆃjɛㅾz(): Converter.Factory = GsonConverterFactory.create()
}
