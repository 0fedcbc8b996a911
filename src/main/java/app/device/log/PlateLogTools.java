/*
 * Writes device report messages at debug level under the caller's tag.
 */
package app.device.log;

import android.util.Log;

/**
 * The device reports' log.
 */
public final class PlateLogTools {
    private PlateLogTools() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
