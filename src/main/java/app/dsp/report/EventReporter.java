/*
 * Reports ad events for an AdData to the backend and to the ad's own tracking URLs. The report
 * methods copy the ad's fields with event.toParams(), add fields such as uuid, message, timestamps
 * or trans_price, and hand a ReportRequest to ReportSender. Its callback only logs, and only when
 * Dsp debug logging is on. Click, expose and status reports then ping the ad's tracking URLs
 * through reportUrls, one TrackingRequest per URL. Errors while building or sending are caught and
 * passed to ErrorReporter rather than thrown. The class keeps no state: each call draws a fresh
 * UUID that only tags its log lines.
 */
package app.dsp.report;

import android.util.Log;

import androidx.annotation.NonNull;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.internal.data.AdData;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import ad.core.core.core.net.HttpClient;
import ad.core.core.core.util.ErrorReporter;
import app.dsp.sdk.core.common.ParamsBuilder;
import app.dsp.sdk.core.net.Endpoints;
import app.dsp.sdk.core.net.ReportSender;
import app.dsp.sdk.core.request.ReportRequest;
import app.dsp.sdk.core.request.TrackingRequest;

/**
 * Used only through static methods; nothing here is per-instance.
 */
public class EventReporter {

    // <editor-fold defaultstate="collapsed" desc="static variable">

    public static final String EVENT_OTHER = "EVENT_OTHER";
    public static final String EVENT_LOAD = "EVENT_LOAD";
    public static final String EVENT_ERROR = "EVENT_ERROR";
    public static final String EVENT_CLICK = "EVENT_CLICK";
    public static final String EVENT_COMPLETED = "EVENT_COMPLETED";
    public static final String EVENT_START = "EVENT_START";
    public static final String EVENT_INSTALL_FAIL = "EVENT_INSTALL_FAIL";
    public static final String EVENT_PAGE_OPEN_FAIL = "EVENT_PAGE_OPEN_FAIL";
    public static final String EVENT_INSTALL_SUCCESS = "EVENT_INSTALL_SUCCESS";
    public static final String EVENT_PAGE_CLOSE = "EVENT_PAGE_CLOSE";
    public static final String EVENT_PAGE_OPEN = "EVENT_PAGE_OPEN";
    public static final String EVENT_DOWNLOAD_FAIL = "EVENT_DOWNLOAD_FAIL";
    public static final String EVENT_FINISH = "EVENT_FINISH";
    public static final String EVENT_CLOSE = "EVENT_CLOSE";
    public static final String CLOSE_LINEAR = "close_linear";


    /**
     * Receives the result of a report. reportClick passes the server's dl_url, which is an empty
     * string when the reply has no such field, because optString returns "" for a missing key.
     */
    public interface Callback<T> {
        void onSuccess(T url);
    }

    // 可见
    public static final String ON_VISIBLE = "onVisible";
    // 视频播放 - 0%
    public static final String START = "start";
    // 视频播放 - 25%
    public static final String FIRST_QUARTILE = "first_quartile";
    // 视频播放 - 50%
    public static final String MID_POINT = "mid_point";
    // 视频播放 - 75%
    public static final String THIRD_QUARTILE = "third_quartile";
    // 视频播放 - 100%
    public static final String COMPLETE = "complete";
    // 视频方式 - 静音
    public static final String MUTE = "mute";
    // 视频方式 - 取消静音
    public static final String UNMUTE = "unmute";
    // 视频方式 - 暂停
    public static final String PAUSE_ACTION = "pause";
    // 视频方式 - 继续
    public static final String RESUME = "resume";
    // 视频方式 - 全屏
    public static final String FULLSCREEN = "fullscreen";
    // 视频方式 - 跳过
    public static final String SKIP = "skip";

    // 下载开始
    public static final String DOWNLOAD_START = "dl_start";
    // 下载完成
    public static final String DOWNLOAD_SUCCESS = "dl_succ";
    // 安装开始
    public static final String INSTALL_START = "inst_start";
    public static final String DPL_SUCCESS = "dpl_succ";

    // </editor-fold>

    public static void reportClick(AdData event, String message, Map<String, Object> override, int transPrice, Callback<String> callback) {
        // A failure anywhere in this block, including a null event making toParams throw, goes to
        // ErrorReporter, and execution still reaches the click URL pings below.
        try {
            // The map from toParams is filled in place, so the fields added below sit beside the
            // ad's own fields.
            Map<String, Object> params = event.toParams();
            // setup
            params.put("uuid", ParamsBuilder.getInstance().getUuid());
            params.put("message", message);
            long reportMs = System.currentTimeMillis();
            // Integer division truncates to whole seconds, e.g. 12345 ms gives a report_ts of 12.
            long reportTs = reportMs / 1000;
            params.put("report_ts", reportTs);
            params.put("report_ms", reportMs);

            // The override entries go in after the defaults, so they can replace uuid, message,
            // either timestamp or any toParams key.
            if (override != null) {
                params.putAll(override);
            }
            // Put after the override, so trans_price always comes from the argument and an
            // override key of that name is lost.
            params.put("trans_price", transPrice);
            // post
            final String requestId = UUID.randomUUID().toString();
            if (Dsp.isDebugLogEnable()) {
                Log.i("Log", "[" + requestId + "] click");
            }
            // Click reports go to Endpoints.click(); the reply body is read for a download URL.
            ReportRequest request = new ReportRequest(Endpoints.click(), params, new HttpClient.Callback() {
                @Override
                public void onSuccess(String data) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.i("Log", "[" + requestId + "] posted");
                    }
                    try {
                        // A reply that is not a JSON object throws JSONException, which is logged
                        // whatever the debug setting, and the callback is then not called.
                        JSONObject jsonObject = new JSONObject(data);
                        String downloadUrl = jsonObject.optString("dl_url");
                        if (callback != null) {
                            callback.onSuccess(downloadUrl);
                        }
                    } catch (JSONException e) {
                        Log.d("Log", "parse json error");
                    }
                }

                @Override
                public void onFailure(int errorCode, String message, Throwable e) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.e("Log", "[" + requestId + "] " + errorCode + "-" + message, e);
                    }
                }
            });

            ReportSender.send(request);
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        // The pings run however the backend report went, since this check sits outside the try
        // block.
        if (event != null) {
            String[] clickUrl = event.clickUrls;
            if (clickUrl != null && clickUrl.length > 0) {
                reportUrls(clickUrl);
            }
        }
    }

    /**
     * Sends to the request's default target, with no endpoint argument, and adds no uuid or
     * timestamps, unlike the click and expose reports. Tracking URLs are not pinged.
     */
    public static void reportEvent(AdData event, String eventName, String message) {
        try {
            Map<String, Object> params = event.toParams();
            // setup
            params.put("event", eventName);
            params.put("message", message);
            // post
            final String requestId = UUID.randomUUID().toString();
            if (Dsp.isDebugLogEnable()) {
                Log.i("Log", "[" + requestId + "] " + eventName);
            }
            ReportSender.send(new ReportRequest(params, new HttpClient.Callback() {
                @Override
                public void onSuccess(String data) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.i("Log", "[" + requestId + "] posted");
                    }
                }

                @Override
                public void onFailure(int errorCode, String message, Throwable e) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.e("Log", "[" + requestId + "] " + errorCode + "-" + message, e);
                    }
                }
            }));
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Each URL has its own try, so one bad URL does not stop the rest. A null array would throw
     * from the loop, so the callers here check for null and empty first.
     */
    public static void reportUrls(@NonNull String[] urls) {
        for (String u : urls) {
            try {
                // Pinged with no callback, so the outcome of a tracking hit is not seen here.
                ReportSender.ping(new TrackingRequest(u, null));
            } catch (Throwable e) {
                ErrorReporter.report(e);
            }
        }
    }

    /**
     * One exposure makes two backend reports, to the expose and impression endpoints, plus a ping
     * of every exposeUrls entry.
     */
    public static void reportExpose(AdData event, int transPrice, String message) {
        try {
            Map<String, Object> params = event.toParams();
            // setup
            params.put("uuid", ParamsBuilder.getInstance().getUuid());
            // The WeChat open SDK status comes from ParamsBuilder and is sent with every exposure.
            params.put("wx_open_sdk_status", ParamsBuilder.getInstance().getWxOpenSdkStatus());
            params.put("message", message);
            params.put("trans_price", transPrice);
            // post
            final String rid = UUID.randomUUID().toString();
            if (Dsp.isDebugLogEnable()) {
                Log.i("Log", "[" + rid + "] expose");
            }
            ReportSender.send(new ReportRequest(Endpoints.expose(), params, new HttpClient.Callback() {
                @Override
                public void onSuccess(String data) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.i("Log", "[" + rid + "] posted");
                    }
                }

                @Override
                public void onFailure(int errorCode, String message, Throwable e) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.e("Log", "[" + rid + "] " + errorCode + "-" + message, e);
                    }
                }
            }));

            // The same map object goes to the second request; a change to it made by the first
            // request would show up here as well.
            ReportSender.send(new ReportRequest(Endpoints.impression(), params, new HttpClient.Callback() {
                @Override
                public void onSuccess(String data) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.i("Log", "[" + rid + "] posted");
                    }
                }

                @Override
                public void onFailure(int errorCode, String message, Throwable e) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.e("Log", "[" + rid + "] " + errorCode + "-" + message, e);
                    }
                }
            }));
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        if (event != null) {
            String[] expose = event.exposeUrls;
            if (expose != null && expose.length > 0) {
                reportUrls(expose);
            }
        }
    }

    /**
     * The one message string is sent as both the event name and the message.
     */
    public static void reportEventOnly(AdData event, String message) {
        reportEvent(event, message, message);
    }

    /**
     * The parameter roles are crossed: message is the first ReportRequest argument, where
     * reportClick and reportExpose pass an Endpoints value, and eventName goes into the message
     * field.
     */
    public static void reportStatusEvent(AdData event, String message, String eventName) {
        try {
            Map<String, Object> params = event.toParams();
            // setup
            params.put("uuid", ParamsBuilder.getInstance().getUuid());
            params.put("wx_open_sdk_status", ParamsBuilder.getInstance().getWxOpenSdkStatus());
            // eventName is stored under the key message; no event key is set here, unlike
            // reportEvent.
            params.put("message", eventName);
            // post
            final String rid = UUID.randomUUID().toString();
            if (Dsp.isDebugLogEnable()) {
                Log.i("Log", "[" + rid + "] " + eventName);
            }
            ReportSender.send(new ReportRequest(message, params, new HttpClient.Callback() {
                @Override
                public void onSuccess(String data) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.i("Log", "[" + rid + "] posted");
                    }
                }

                @Override
                public void onFailure(int errorCode, String message, Throwable e) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.e("Log", "[" + rid + "] " + errorCode + "-" + message, e);
                    }
                }
            }));
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        if (event != null) {
            // Like reportExpose, this pings the exposeUrls list, not the click URLs, once the
            // backend request has been handed off.
            String[] expose = event.exposeUrls;
            if (expose != null && expose.length > 0) {
                reportUrls(expose);
            }
        }
    }

}
