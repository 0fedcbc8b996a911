package app.device.auth;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a device request off the main thread and answers its callback on the main thread.
 */
public class BaseApi {
    public static <T> void postRequest(Observable<T> observable, HttpCallback<T> callback) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
}
