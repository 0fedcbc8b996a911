package ad.core.core.core.core;

/**
 * The DSP's privacy switches, sent with every ad request: personalised and programmatic
 * recommendation, both on unless the user turns them off.
 */
public class DspSdk {
    private static final DspSdk INSTANCE = new DspSdk();

    public volatile boolean personalRecommend = true;
    public volatile boolean programmaticRecommend = true;

    public static DspSdk getInstance() {
        return INSTANCE;
    }

    public boolean getPersonalRecommend() {
        return personalRecommend;
    }

    public boolean getProgrammaticRecommend() {
        return programmaticRecommend;
    }
}
