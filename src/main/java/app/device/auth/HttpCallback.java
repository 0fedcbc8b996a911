package app.device.auth;

import io.reactivex.Observer;

/**
 * The observer of a device request. A failure is given as its message, and the request then ends
 * with onComplete as a successful one does, so a chain that moves on from onComplete goes on after
 * a failed step.
 */
public abstract class HttpCallback<T> implements Observer<T> {

    public abstract void onError(String msg);

    @Override
    public void onError(Throwable e) {
        onError(String.valueOf(e.getMessage()));
        onComplete();
    }
}
