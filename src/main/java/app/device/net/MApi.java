/*
 * Each getService call builds a Retrofit service whose base URL is ApiConfig.serverUrlOr(SERVER)
 * followed by the type's path. A method's relative path therefore lands under that service, e.g.
 * REPORT with report posts to .../plate/report/upload. Fields are form-encoded from the given map,
 * and answers are decoded by Gson into BaseResponse. They are returned as RxJava 2 Observables,
 * which BaseApi.postRequest can run on the io scheduler and answer on the main thread.
 */
package app.device.net;

import android.util.ArrayMap;

import app.net.service.ApiConfig;

import com.androidx.plate.bean.BaseResponse;
import com.androidx.plate.bean.CertDataEntry;
import com.androidx.plate.bean.CoreDeviceBlackEntry;
import com.androidx.plate.bean.DeviceInfoEntry;
import com.androidx.plate.bean.FingerprintEntry;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The device server's API for one of its services (ApiTypes): form posts answered with
 * {code, message, data}.
 */
public class MApi {
    /** The device server; the app's one server setting (ApiConfig.serverUrlOr) may point it elsewhere. */
    public static final String SERVER = "https://device.sampleapp.example/";

    /**
     * One client is shared by all services, with 10-second connect and read timeouts. A slower
     * connect or read fails the request, and the Observable reports an error.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private final ApiTypes type;

    public MApi(ApiTypes type) {
        this.type = type;
    }

    /**
     * A new Retrofit on every call reads the server setting at that moment. The base URL ends in
     * "/" because every ApiTypes path does, which Retrofit needs for relative paths to append.
     */
    public Service getService() {
        return new Retrofit.Builder()
                .baseUrl(ApiConfig.serverUrlOr(SERVER) + type.path)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Service.class);
    }

    public interface Service {
        @FormUrlEncoded
        @POST("upload")
        Observable<BaseResponse<Object>> report(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("upload")
        Observable<BaseResponse<Object>> reportEvent(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("oaid")
        Observable<BaseResponse<Object>> reportOaid(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("brand")
        Observable<BaseResponse<Object>> reportBrand(@FieldMap ArrayMap<String, Object> params);

        @FormUrlEncoded
        @POST("data")
        Observable<BaseResponse<CertDataEntry>> loadCertData(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("init")
        Observable<BaseResponse<DeviceInfoEntry>> loadDeviceInfo(@FieldMap HashMap<String, Object> params);

        @FormUrlEncoded
        @POST("token")
        Observable<BaseResponse<String>> deviceLogin(@FieldMap HashMap<String, Object> params);

        @FormUrlEncoded
        @POST("get")
        Observable<BaseResponse<FingerprintEntry>> getFingerprint(@FieldMap HashMap<String, Object> params);

        /**
         * Sends the token as a "token" header alongside the form fields.
         */
        @FormUrlEncoded
        @POST("black")
        Observable<BaseResponse<CoreDeviceBlackEntry>> checkDeviceBlack(@Header("token") String token, @FieldMap Map<String, Object> params);
    }
}
