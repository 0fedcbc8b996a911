/*
 * Sends device registration and reporting requests to a backend through postRequest, each built
 * from a parameter map and an inline HttpCallback, and keeps selected results in MMKV storage or
 * DeviceStore. The activation, event, OAID, union-site, extra-parameter and brand reports have
 * empty or log-only callbacks, so their outcome never reaches a caller. Fingerprint, device info,
 * token and black-list calls report to a WorkCallBack through onSuccess or onFail and then
 * onFinish, while certificate loading reports only onFinish. Many public methods are thin wrappers
 * that first obtain the OAID asynchronously from PlateOaidTools.getIdentifier and then call an
 * OAID-taking variant. startDeviceAuth chains the steps, each one started from the previous step's
 * onFinish: fingerprint, then either OAID, device info and token, or only the token when a marker
 * exists.
 */
package app.device.auth;

import android.util.ArrayMap;

import app.device.log.PlateLogTools;
import app.device.net.ApiTypes;
import app.device.net.MApi;
import app.device.oaid.PlateOaidTools;

import com.androidx.plate.PlateTools;
import com.androidx.plate.R;
import com.androidx.plate.bean.BaseResponse;
import com.androidx.plate.bean.CertDataEntry;
import com.androidx.plate.bean.CoreDeviceBlackEntry;
import com.androidx.plate.bean.DeviceInfoEntry;
import com.androidx.plate.bean.FingerprintEntry;
import com.androidx.plate.callback.OaidCallBack;
import com.androidx.plate.callback.WorkCallBack;
import com.androidx.utils.PlateDeviceUtils;
import com.androidx.utils.PlateMmkvUtils;
import com.androidx.utils.PlateStringUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * No fields are declared and every method is static, so state shared between calls lives only in
 * MMKV and DeviceStore.
 */
public class DeviceAuthApi extends BaseApi {

    /**
     * 设备激活上报
     */
    public static void reportActivationWithOaid(String type, String oaid) {
        // Starts from the shared report parameters for this OAID, then adds et and activation_type
        // on top, so these two keys override any same-named keys from the builder.
        Map<String, Object> params = ParamsBuilder.reportParams(oaid);
        params.put("et", "11");
        params.put("activation_type", type);
        // All four callback methods are empty, so the caller learns nothing about success or
        // failure and the response body is discarded.
        postRequest(
                new MApi(ApiTypes.REPORT)
                        .getService()
                        .report(params),
                new HttpCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> data) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    /**
     * 事件上报
     */
    public static void reportEvent(String event, String oaid) {
        Map<String, Object> params = ParamsBuilder.eventParams(oaid);
        // The event key is added only when PlateStringUtils.isNotEmpty accepts it; otherwise the
        // request carries just the builder's event parameters.
        if (PlateStringUtils.isNotEmpty(event)) {
            params.put("event", event);
        }
        postRequest(
                new MApi(ApiTypes.EVENT)
                        .getService()
                        .reportEvent(params),
                new HttpCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> data) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    /**
     * 上报OAID
     */
    public static void reportOaid(String oaid) {
        // Posts to the DEVICE endpoint, the same ApiTypes value used for the brand report and the
        // black-list check; the response is ignored.
        Map<String, Object> params = ParamsBuilder.oaidParams(oaid);
        postRequest(
                new MApi(ApiTypes.DEVICE)
                        .getService()
                        .reportOaid(params),
                new HttpCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> data) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    /**
     * Delegates unchanged to reportOaid; reportOaidFromSdk reaches the endpoint through here once
     * the OAID is known.
     */
    public static void uploadOaid(String oaid) {
        reportOaid(oaid);
    }

    /**
     * 获取证书数据
     */
    public static void loadCertData(WorkCallBack callBack) {
        // A plain map holding only reqAppSource, so unlike the other requests no OAID or
        // builder-provided device fields are sent.
        Map<String, Object> params = new HashMap<>();
        params.put("reqAppSource", PlateTools.obtainBuilder().getApp_source());
        postRequest(
                new MApi(ApiTypes.CERT)
                        .getService()
                        .loadCertData(params),
                new HttpCallback<BaseResponse<CertDataEntry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Left empty, so a failed certificate load never calls onFail on the
                    // WorkCallBack.
                    @Override
                    public void onError(String msg) {

                    }

                    // Stores the certificate only when the code is 200, data is present and the
                    // cert string is non-empty; in every other case the value already stored under
                    // the cert key is kept, and neither onSuccess nor onFail is called.
                    @Override
                    public void onNext(BaseResponse<CertDataEntry> data) {
                        if (data != null && data.getCode() == 200) {
                            if (data.getData() != null) {
                                if (PlateStringUtils.isNotEmptyOrNull(data.getData().getCertData())) {
                                    PlateMmkvUtils.set(PlateStringUtils.getString(R.string.mmkv_key_cert_data), data.getData().getCertData());
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Here onFinish is called only from onComplete, which also follows an
                        // error (HttpCallback); onError itself does not notify the callback.
                        callBack.onFinish();
                    }
                }
        );
    }

    /**
     * 初始化设备信息
     */
    public static void loadDeviceInfo(WorkCallBack callBack, String oaid) {
        // Device-info parameters come back as a HashMap, and et is fixed to "4" after the builder
        // runs, so that value wins over any et the builder set.
        HashMap<String, Object> params = ParamsBuilder.deviceInfoParams(oaid);
        params.put("et", "4");
        postRequest(
                new MApi(ApiTypes.DEVICE_INFO)
                        .getService()
                        .loadDeviceInfo(params),
                new HttpCallback<BaseResponse<DeviceInfoEntry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(String msg) {
                        // A failed request reports onFail here; initDevice continues anyway,
                        // because its chain reacts only to onFinish.
                        callBack.onFail();
                    }

                    @Override
                    public void onNext(BaseResponse<DeviceInfoEntry> data) {
                        // Both DeviceStore calls run before onSuccess, so the success callback
                        // fires only after the entry has been saved and applied.
                        if (data.getCode() == 200 && data.getData() != null) {
                            DeviceStore.saveDeviceInfo(data.getData());
                            DeviceStore.applyDeviceInfo(data.getData());
                            callBack.onSuccess();
                        } else {
                            callBack.onFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                        callBack.onFinish();
                    }
                }
        );
    }

    /**
     * 上报oaid
     */
    public static void reportOaidFromSdk() {
        // The OAID arrives asynchronously, and the upload happens inside the result callback with
        // whatever value it delivers.
        PlateOaidTools.getIdentifier(new OaidCallBack() {
            @Override
            public void onResult(String oaid) {
                uploadOaid(oaid);
            }
        });
    }

    /**
     * 联盟站点
     */
    public static void reportUnionSiteIfMarker() {
        PlateOaidTools.getIdentifier(new OaidCallBack() {
            @Override
            public void onResult(String oaid) {
                // The marker is checked only after the OAID result arrives, so the union-site
                // report is skipped when no marker exists at that moment.
                if (PlateTools.isExistMarker()) {
                    reportUnionSiteForOaid(oaid);
                }
            }
        });
    }

    /**
     * Thin wrapper; it adds no checks before reportUnionSite.
     */
    public static void reportUnionSiteForOaid(String oaid) {
        reportUnionSite(oaid);
    }

    public static void reportUnionSite(String oaid) {
        // Uses the same base report parameters as activation, with et fixed to "16".
        Map<String, Object> params = ParamsBuilder.reportParams(oaid);
        params.put("et", "16");
        // union_site is read from MMKV, once for the check and again for the value, and is sent
        // only when the stored string is non-empty.
        if (PlateStringUtils.isNotEmpty(PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.mmkv_key_union_site)))) {
            params.put("union_site", PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.mmkv_key_union_site)));
        }
        postRequest(
                new MApi(ApiTypes.REPORT)
                        .getService()
                        .report(params),
                new HttpCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> data) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    /**
     * 上报信息
     */
    public static void reportExtraParams(Map<String, Object> map) {
        // The caller's map is captured by reference and copied into the request only once the OAID
        // callback runs, so entries changed before then are the ones sent.
        PlateOaidTools.getIdentifier(new OaidCallBack() {
            @Override
            public void onResult(String oaid) {
                reportExtraParamsForOaid(map, oaid);
            }
        });
    }

    /**
     * Accepts a raw Map and passes it unchecked to the typed overload.
     */
    public static void reportExtraParamsForOaid(Map map, String oaid) {
        reportExtraParamsWithOaid(map, oaid);
    }

    /**
     * 设备登录
     */
    public static void fetchDeviceToken(WorkCallBack callBack) {
        // Login parameters take no OAID, so the token can be requested without waiting for the
        // identifier.
        HashMap<String, Object> params = ParamsBuilder.loginParams();
        postRequest(
                new MApi(ApiTypes.LOGIN)
                        .getService()
                        .deviceLogin(params),
                new HttpCallback<BaseResponse<String>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(String msg) {
                        callBack.onFail();
                    }

                    @Override
                    public void onNext(BaseResponse<String> data) {
                        // The token is saved only when the response is non-null, has code 200 and
                        // carries data; otherwise onFail runs and any stored token is left
                        // untouched.
                        if (data != null && data.getCode() == 200 && data.getData() != null) {
                            DeviceStore.saveToken(data.getData());
                            callBack.onSuccess();
                        } else {
                            callBack.onFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                        callBack.onFinish();
                    }
                }
        );
    }

    public static void fetchDeviceFingerPrint(WorkCallBack callBack, String oaid) {
        fetchFingerprintIfNeeded(callBack, oaid);
    }

    /**
     * 本地没有指纹时才请求
     */
    public static void fetchFingerprintIfNeeded(WorkCallBack callBack, String oaid) {
        // The network request is made only when no fingerprint is stored, and the "" default makes
        // a missing key count as empty.
        if (PlateStringUtils.isEmpty(PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.mmkv_key_fingerprint), ""))) {
            HashMap<String, Object> params = ParamsBuilder.fingerprintParams(oaid);
            postRequest(
                    new MApi(ApiTypes.FINGERPRINT)
                            .getService()
                            .getFingerprint(params),
                    new HttpCallback<BaseResponse<FingerprintEntry>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onError(String msg) {
                            callBack.onFail();
                        }

                        @Override
                        public void onNext(BaseResponse<FingerprintEntry> data) {
                            // Example: a 200 response with an empty fingerprint string calls
                            // onFail and stores nothing, so the next call requests the fingerprint
                            // again.
                            if (data.getCode() == 200 && data.getData() != null) {
                                if (PlateStringUtils.isNotEmpty(data.getData().getFingerprint())) {
                                    PlateMmkvUtils.set(PlateStringUtils.getString(R.string.mmkv_key_fingerprint), data.getData().getFingerprint());
                                    callBack.onSuccess();
                                } else {
                                    callBack.onFail();
                                }
                            } else {
                                callBack.onFail();
                            }
                        }

                        @Override
                        public void onComplete() {
                            callBack.onFinish();
                        }
                    }
            );
        } else {
            // With a stored fingerprint, only onFinish is called, synchronously and without
            // onSuccess, so callers waiting on onSuccess see nothing in this case.
            callBack.onFinish();
        }
    }

    /**
     * 黑名单
     */
    public static void checkDeviceBlack(WorkCallBack callBack, String source, Map<String, Object> deviceInfo) {
        // The token is read from MMKV under the literal key "token" rather than a string-resource
        // key, and goes to the service as its first argument.
        Map<String, Object> params = ParamsBuilder.blackParams(source, deviceInfo);
        postRequest(
                new MApi(ApiTypes.DEVICE)
                        .getService()
                        .checkDeviceBlack(PlateMmkvUtils.getString("token"), params),
                new HttpCallback<BaseResponse<CoreDeviceBlackEntry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(String msg) {
                        callBack.onFail();
                    }

                    @Override
                    public void onNext(BaseResponse<CoreDeviceBlackEntry> data) {
                        if (data != null && data.getCode() == 200 && data.getData() != null) {
                            // The black value from the response is stored under the device-black
                            // key before onSuccess, replacing any earlier value.
                            PlateMmkvUtils.set(PlateStringUtils.getString(R.string.mmkv_key_device_black), data.getData().getBlack());
                            callBack.onSuccess();
                        } else {
                            callBack.onFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                        callBack.onFinish();
                    }
                }
        );
    }

    /**
     * 信息上报
     */
    public static void reportExtraParamsWithOaid(Map<String, Object> map, String oaid) {
        // Order matters: the builder's parameters come first, then putAll lets the caller's map
        // override them, then et is put last so "10" always wins. Example: map {et: "3", foo: 1}
        // is sent with et "10" and foo 1.
        Map<String, Object> params = ParamsBuilder.reportParams(oaid);
        params.putAll(map);
        params.put("et", "10");
        // A non-empty stored union_site also overrides any union_site the caller's map supplied.
        if (PlateStringUtils.isNotEmpty(PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.mmkv_key_union_site)))) {
            params.put("union_site", PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.mmkv_key_union_site)));
        }
        postRequest(
                new MApi(ApiTypes.REPORT)
                        .getService()
                        .report(params),
                new HttpCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> data) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    /**
     * 设备激活上报
     */
    public static void reportActivation(String type) {
        PlateOaidTools.getIdentifier(new OaidCallBack() {
            @Override
            public void onResult(String oaid) {
                reportActivationForOaid(type, oaid);
            }
        });
    }

    public static void reportActivationForOaid(String type, String oaid) {
        reportActivationWithOaid(type, oaid);
    }

    /**
     * 上报事件
     */
    public static void reportEvent(String event) {
        // Only event "1000" is filtered: when the builder's app type is 1 the method returns
        // before any OAID lookup or request, and every other event goes on to the lookup.
        if ("1000".equals(event)) {
            if (PlateTools.obtainBuilder().getApp_type() == 1) {
                return;
            }
        }
        PlateOaidTools.getIdentifier(new OaidCallBack() {
            @Override
            public void onResult(String oaid) {
                reportEventForOaid(event, oaid);
            }
        });
    }

    /**
     * Calls the two-argument overload directly, so the "1000" filter in reportEvent(String) is
     * bypassed on this path.
     */
    public static void reportEventForOaid(String event, String oaid) {
        reportEvent(event, oaid);
    }

    /**
     * 上报设备品牌信息
     */
    public static void reportDeviceBrand() {
        // Brand is the manufacturer string lowercased with the default locale and sent with the
        // app source in an ArrayMap.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("appSource", PlateTools.obtainBuilder().getApp_source());
        params.put("brand", PlateDeviceUtils.getManufacturer().toLowerCase());
        postRequest(
                new MApi(ApiTypes.DEVICE)
                        .getService()
                        .reportBrand(params),
                new HttpCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> data) {
                        if (data != null && data.getCode() == 200) {
                            // The result is only logged, and only for code 200; errors are
                            // ignored.
                            PlateLogTools.log("上报:", "激活");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    /**
     * 加载设备信息
     */
    public static void loadDeviceInfoAfterInit(WorkCallBack callBack, String oaid) {
        // Thin wrapper used by initDevice; it passes the callback and OAID straight to
        // loadDeviceInfo.
        loadDeviceInfo(callBack, oaid);
    }

    /**
     * 开启设备认证
     */
    public static void startDeviceAuth(WorkCallBack callBack) {
        // initDevice is started from onFinish alone, so the fingerprint outcome, success or
        // failure, does not stop the device setup that follows.
        fetchFingerprint(new WorkCallBack() {
            @Override
            public void onFinish() {
                initDevice(callBack);
            }
        });
    }

    public static void fetchToken(WorkCallBack back) {
        fetchDeviceToken(back);
    }

    /**
     * Like reportEvent(String) but without the "1000" filter, because it calls reportEventForOaid
     * directly.
     */
    public static void fetchOaidForEvent(String event) {
        PlateOaidTools.getIdentifier(new OaidCallBack() {
            @Override
            public void onResult(String oaid) {
                reportEventForOaid(event, oaid);
            }
        });
    }

    public static void initDevice(WorkCallBack callBack) {
        // Without a marker the order is OAID, device info, token, then callBack.onFinish; with a
        // marker only the token is fetched. In both branches the caller gets onFinish only, never
        // the inner onSuccess or onFail.
        if (!PlateTools.isExistMarker()) {
            PlateOaidTools.getIdentifier(new OaidCallBack() {
                @Override
                public void onResult(String oaid) {
                    loadDeviceInfoAfterInit(new WorkCallBack() {
                        @Override
                        public void onFinish() {
                            fetchToken(new WorkCallBack() {
                                @Override
                                public void onFinish() {
                                    callBack.onFinish();
                                }
                            });
                        }
                    }, oaid);
                }
            });
        } else {
            fetchDeviceToken(new WorkCallBack() {
                @Override
                public void onFinish() {
                    callBack.onFinish();
                }
            });
        }
    }

    /**
     * The OAID is obtained first because fingerprint parameters are built from it; the fingerprint
     * is then requested only if none is stored.
     */
    public static void fetchFingerprint(WorkCallBack callBack) {
        PlateOaidTools.getIdentifier(new OaidCallBack() {
            @Override
            public void onResult(String oaid) {
                fetchDeviceFingerPrint(callBack, oaid);
            }
        });
    }
}
