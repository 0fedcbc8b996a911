/*
 * Builds an ad request from the loader's fields, sends it through HttpClient, and turns the parsed
 * response into a list of T for a subclass to deliver. Callers first fill posId, adType, appId,
 * userId and downloadConfirm via applyRequest and clamp adNum via setAdNum, then call a request
 * method, because sendRequest reads those fields at send time. On success the parsed lists go to
 * deliverResults, which has the subclass set download confirmation, converts entries with
 * convertAds, may weigh the first i entry against the converted list by ecpm, and posts
 * onAdsLoaded or onError to the main thread.
 */
package ad.feed.loader;

import ad.core.core.core.core.DspSdk;
import ad.core.core.core.error.AdError;
import ad.core.core.core.net.HttpClient;
import ad.core.core.core.parser.ResponseParser;
import ad.core.core.core.request.HttpRequest;
import ad.core.core.core.util.ParamsBuilder;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.internal.d1.d;
import com.ipd.dsp.internal.d1.i;
import com.ipd.dsp.request.DspAdRequest;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * T is the ad type handed to listeners; subclasses supply conversion, download-confirm marking and
 * the two result callbacks.
 */
public abstract class BaseAdLoader<T> {
    public String userId;
    public String adType;
    public String appId;
    public String posId;
    public boolean downloadConfirm;
    /**
     * Defaults to one ad; only values above 1 add ad_num to the request.
     */
    public int adNum = 1;

    public void requestWithExtras(HashMap<String, Object> paramsMap) {
        // Caller extras are merged over the base parameters; retryTime 3 here, against 5 in
        // requestNow.
        sendRequest(paramsMap, 3);
    }

    public void requestAds(int retryTime) {
        sendRequest(null, retryTime);
    }

    public void requestNow() {
        sendRequest(null, 5);
    }

    /**
     * Copies request settings onto the fields sendRequest reads, so it must run before any request
     * method.
     */
    public void applyRequest(DspAdRequest request, String adType) {
        this.adType = adType;
        this.appId = request.getAppId();
        this.posId = request.getPosId();
        this.userId = request.getUserId();
        this.downloadConfirm = request.isDownloadConfirm();
    }

    // Keeps the number of requested ads between 1 and 6
    public void setAdNum(int adNum) {
        this.adNum = adNum;
        // The inner assignment caps at 6 and the outer max raises to 1: 9 gives 6, 0 or -2 gives
        // 1, and 4 stays 4.
        this.adNum = Math.max(1, this.adNum = Math.min(6, adNum));
    }

    public void sendRequest(HashMap<String, Object> paramsMap, int retryTime) {
        HashMap<String, Object> sourceParams = new HashMap<>();
        sourceParams.put("ad_id", posId);
        sourceParams.put("ad_type", adType);
        // An empty appId falls back to the SDK-wide value from Dsp.getAppId().
        sourceParams.put("appid", TextUtils.isEmpty(appId) ? Dsp.getAppId() : appId);
        if (adNum > 1) {
            sourceParams.put("ad_num", adNum);
        }
        if (!TextUtils.isEmpty(userId)) {
            try {
                // If encoding throws, user_id is left out and the request still goes ahead.
                sourceParams.put("user_id", URLEncoder.encode(userId, "utf-8"));
            } catch (Throwable ignored) {
            }
        }
        // Both recommendation flags are read from DspSdk at send time and sent as 1 or 0.
        sourceParams.put("psr", DspSdk.getInstance().getPersonalRecommend() ? 1 : 0);
        sourceParams.put("pgr", DspSdk.getInstance().getProgrammaticRecommend() ? 1 : 0);
        if (null != paramsMap) {
            // Caller extras overwrite any base key of the same name.
            sourceParams.putAll(paramsMap);
        }
        ParamsBuilder builder = ParamsBuilder.getInstance();
        // Merged last, so ParamsBuilder values win over both the base keys and caller extras.
        sourceParams.putAll(builder.build());
        HttpClient.execute(new HttpRequest(
                sourceParams,
                retryTime,
                new HttpClient.Callback() {
                    @Override
                    public void onSuccess(String response) {
                        Pair<List<d>, List<i>> pair = ResponseParser.parse(response, appId, posId, adType);
                        deliverResults(pair.first, pair.second);
                    }

                    @Override
                    public void onFailure(int errorId, String errorMessage, Throwable t) {
                        // Failure goes straight to onError on the callback's thread, without
                        // postToMain; the Throwable is only logged when debug logging is on.
                        BaseAdLoader.this.onError(errorId, errorMessage);
                        if (Dsp.isDebugLogEnable()) {
                            Log.d("IPDDsp", " req error", t);
                        }
                    }
                }));
    }

    @WorkerThread
    public final void deliverResults(List<d> ads, List<i> acts) {
        applyDownloadConfirm(ads);
        applyDownloadConfirm(acts);
        final List<T> converted = convertAds(ads);
        if (!acts.isEmpty()) {
            // Only the first entry of acts is weighed; a null first entry falls through to the
            // plain delivery below.
            i act = acts.get(0);
            if (act != null) {
                // The activation ad's result decides which list is delivered
                sendActivation(act, new LoadCallback<List<T>>() {
                    @Override
                    public void onResult(final @Nullable List<T> actAds, final int actEcpm) {
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                if (actAds == null || actAds.isEmpty()) {
                                    if (!converted.isEmpty()) {
                                        onAdsLoaded(converted);
                                    } else {
                                        AdError error = AdError.noAd();
                                        onError(error.code, error.message);
                                    }
                                } else if (converted.isEmpty()) {
                                    onAdsLoaded(actAds);
                                } else {
                                    // Ties favour the converted list, and a first ad that is not a
                                    // PricedAd counts as ecpm 0: converted 120 against actEcpm 100
                                    // keeps converted, while a non-priced ad against actEcpm 50
                                    // picks actAds.
                                    int converEcpm = 0;
                                    Object ad = converted.get(0);
                                    if (ad instanceof PricedAd) {
                                        converEcpm = ((PricedAd) ad).getEcpm();
                                    }
                                    onAdsLoaded(converEcpm >= actEcpm ? converted : actAds);
                                }
                            }
                        });
                    }
                });
                // Returning here keeps the plain delivery below from posting a second result.
                return;
            }
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (converted.isEmpty()) {
                    AdError error = AdError.noAd();
                    onError(error.code, error.message);
                } else {
                    onAdsLoaded(converted);
                }
            }
        });
    }

    /**
     * Converts the single i on the calling thread and passes its ecpm; the method is public and
     * non-final, and nothing is delivered unless the callback gets called.
     */
    public void sendActivation(i act, final LoadCallback<List<T>> callback) {
        callback.onResult(convertAds(Collections.<d>singletonList(act)), act.ecpm);
    }

    public abstract void applyDownloadConfirm(@NonNull List<? extends d> ads);

    public abstract void onAdsLoaded(@NonNull List<T> ads);

    public abstract void onError(int code, @NonNull String message);

    public final void postToMain(Runnable r) {
        // A Handler on the main Looper makes listener callbacks run later on the UI thread rather
        // than on the worker thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(r);
    }

    public abstract List<T> convertAds(@NonNull List<d> ads);

    /**
     * onResult may receive null ads, which deliverResults treats like an empty list.
     */
    public interface LoadCallback<T> {
        @WorkerThread
        void onResult(@Nullable T ads, int ecpm);
    }
}
