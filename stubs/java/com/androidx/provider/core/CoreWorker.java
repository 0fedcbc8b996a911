/* Stand-in for the ad SDK's start-up: there is nothing to prepare. */
package com.androidx.provider.core;

import android.app.Activity;
import android.content.Context;

public final class CoreWorker {
    private CoreWorker() {
    }

    public static void init(Context context) {
    }

    public static void pre(Activity activity) {
    }
}
