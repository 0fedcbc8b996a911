/* Stand-in for the DSP ad SDK's entry: its app id (none configured here) and its debug-log switch (off). */
package com.ipd.dsp;

public final class Dsp {
    private Dsp() {
    }

    public static String getAppId() {
        return "";
    }

    public static boolean isDebugLogEnable() {
        return false;
    }
}
