package app.ads.sdk.core.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ad.core.core.core.util.ErrorReporter;
import app.ui.web.WebLauncher;

import com.ipd.dsp.internal.d1.d;

/**
 * Opens an ad's landing page: in the app's web page, or in the device's browser.
 */
public final class BrowserHelper {
    private BrowserHelper() {
    }

    public static void openLandingPage(Context context, String url, boolean clickReportEnabled) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebLauncher.INSTANCE.openWebPage(context, url, null);
    }

    public static void openBrowser(Context context, d ad) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.l.url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }
}
