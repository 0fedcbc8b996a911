package ad.core.core.core.error;

/**
 * An ad failure as the listeners receive it: a code and a message.
 */
public class AdError {
    public static final int CODE_NO_AD = 204;

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError noAd() {
        return new AdError(CODE_NO_AD, "no ad");
    }
}
