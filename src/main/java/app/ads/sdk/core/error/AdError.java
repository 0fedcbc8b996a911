package app.ads.sdk.core.error;

/**
 * The ad errors of the wrappers; defaultError is a failure with no better description.
 */
public class AdError extends ad.core.core.core.error.AdError {
    public static final int CODE_DEFAULT = -1;

    public AdError(int code, String message) {
        super(code, message);
    }

    public static AdError defaultError() {
        return new AdError(CODE_DEFAULT, "ad error");
    }
}
