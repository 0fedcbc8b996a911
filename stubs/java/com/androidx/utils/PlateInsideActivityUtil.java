/*
 * Stand-in for the ad SDK's activity register: it keeps the activities the app hands it.
 */
package com.androidx.utils;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;

public final class PlateInsideActivityUtil {
    private static final PlateInsideActivityUtil INSTANCE = new PlateInsideActivityUtil();
    private final List<Activity> activities = new ArrayList<>();

    public static PlateInsideActivityUtil getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
    }
}
