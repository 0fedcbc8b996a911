/*
 * Stand-in for the DSP ad SDK's loaded ad: the ad record plus its download option (r.b: ask
 * before a download) and its landing (l.e: 0 opens the page in the app, 1 in the browser).
 */
package com.ipd.dsp.internal.d1;

import com.ipd.dsp.internal.data.AdData;

public class d extends AdData {
    public final Download r = new Download();
    public final Landing l = new Landing();

    public static final class Download {
        public boolean b;
    }

    public static final class Landing {
        public int e;
        public String url;
    }
}
