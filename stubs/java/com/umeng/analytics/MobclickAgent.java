/* Stand-in for Umeng analytics: events are sent nowhere. */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void preInit(Context context) {
    }

    public static void init(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
