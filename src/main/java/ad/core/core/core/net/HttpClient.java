package ad.core.core.core.net;

import ad.core.core.core.request.HttpRequest;
import app.net.service.ApiConfig;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The DSP's HTTP: form posts and plain GETs, sent off the main thread. A failed attempt (no
 * answer or a status other than 2xx) is tried again up to the request's retry count; the answer
 * or the last failure is called back on the sending thread.
 */
public final class HttpClient {
    /** The DSP server; the app's one server setting (ApiConfig.serverUrlOr) may point it elsewhere. */
    public static final String SERVER = "https://dsp.sampleapp.example/";
    public static final String LOAD_PATH = "dsp/ad/load";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private HttpClient() {
    }

    public interface Callback {
        void onSuccess(String response);

        void onFailure(int errorId, String errorMessage, Throwable t);
    }

    public static String url(String path) {
        return ApiConfig.serverUrlOr(SERVER) + path;
    }

    /** Posts an ad request to the DSP's load endpoint. */
    public static void execute(HttpRequest request) {
        post(url(LOAD_PATH), request.params, request.retryTime, request.callback);
    }

    public static void post(String url, Map<String, ?> params, int retryTime, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (e.getValue() != null) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        send(new Request.Builder().url(url).post(form.build()).build(), retryTime, callback);
    }

    public static void get(String url, Callback callback) {
        send(new Request.Builder().url(url).get().build(), 0, callback);
    }

    private static void send(final Request request, final int retryTime, final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String message = "";
                Throwable error = null;
                for (int attempt = 0; attempt <= retryTime; attempt++) {
                    try (Response response = CLIENT.newCall(request).execute()) {
                        ResponseBody body = response.body();
                        String text = body != null ? body.string() : "";
                        if (response.isSuccessful()) {
                            if (callback != null) {
                                callback.onSuccess(text);
                            }
                            return;
                        }
                        code = response.code();
                        message = response.message();
                        error = null;
                    } catch (IOException e) {
                        code = -1;
                        message = String.valueOf(e.getMessage());
                        error = e;
                    }
                }
                if (callback != null) {
                    callback.onFailure(code, message, error);
                }
            }
        });
    }
}
