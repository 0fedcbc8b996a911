package ad.core.core.core.parser;

import ad.core.core.core.util.ErrorReporter;

import android.util.Pair;

import com.ipd.dsp.internal.d1.d;
import com.ipd.dsp.internal.d1.i;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the DSP's load answer {code, msg, data: {ads: [...], acts: [...]}} into the regular ads
 * (first) and the activation ads (second). Both lists are always given; an answer that is not
 * code 200 or cannot be read gives two empty lists.
 */
public final class ResponseParser {
    private ResponseParser() {
    }

    public static Pair<List<d>, List<i>> parse(String resp, String appId, String posId, String adType) {
        List<d> ads = new ArrayList<>();
        List<i> acts = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(resp);
            JSONObject data = json.optJSONObject("data");
            if (json.optInt("code") == 200 && data != null) {
                JSONArray adArray = data.optJSONArray("ads");
                for (int n = 0; adArray != null && n < adArray.length(); n++) {
                    ads.add(fill(new d(), adArray.getJSONObject(n), appId, posId, adType));
                }
                JSONArray actArray = data.optJSONArray("acts");
                for (int n = 0; actArray != null && n < actArray.length(); n++) {
                    acts.add(fill(new i(), actArray.getJSONObject(n), appId, posId, adType));
                }
            }
        } catch (Throwable t) {
            ErrorReporter.report(t);
            ads.clear();
            acts.clear();
        }
        return new Pair<>(ads, acts);
    }

    private static <T extends d> T fill(T ad, JSONObject item, String appId, String posId, String adType) {
        ad.appId = appId;
        ad.posId = posId;
        ad.adType = adType;
        ad.requestId = item.optString("request_id");
        ad.creativeId = item.optString("creative_id");
        ad.ecpm = item.optInt("ecpm");
        ad.l.e = item.optInt("landing_type");
        ad.l.url = item.optString("landing_url");
        ad.clickUrls = strings(item.optJSONArray("click_urls"));
        ad.exposeUrls = strings(item.optJSONArray("expose_urls"));
        return ad;
    }

    private static String[] strings(JSONArray array) {
        String[] out = new String[array == null ? 0 : array.length()];
        for (int n = 0; n < out.length; n++) {
            out[n] = array.optString(n);
        }
        return out;
    }
}
