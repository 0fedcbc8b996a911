package app.ads.sdk.core.interaction;

import android.content.Context;

/**
 * The landing side of a shown ad: the screen it is shown on and the page its click opens, with
 * the listeners a wrapper forwards.
 */
public class AdController {
    private final Context context;
    private final String landingPage;

    public AdController(Context context, String landingPage) {
        this.context = context;
        this.landingPage = landingPage;
    }

    public Context getContext() {
        return context;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public interface DownloadConfirmListener {
        void onDownloadConfirmDialogDismiss();

        void onDownloadConfirmDialogShow();
    }

    public interface MessageListener {
        void onMessage(String value);
    }
}
