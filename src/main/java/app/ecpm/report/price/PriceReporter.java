/*
 * Tracks reported ad prices and load counts against two price configurations from PlateTools
 * (index 0 and index 1), and uploads an event once a configured threshold is crossed.
 * reportRecords and reportRecordsArou count loads inside a time window that opens at the first
 * recorded load. reportPrice and reportArouPrice then either add prices to a running total or
 * count over-limit prices per ad network, depending on the configuration's sumPrice and type. All
 * progress lives in PlateMmkvUtils keys rather than fields, so it persists between calls, and a
 * stored flag stops further evaluation once an event has fired.
 */
package app.ecpm.report.price;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.androidx.plate.PlateTools;
import com.androidx.plate.user.PlateBean;
import com.androidx.plate.user.PlatePriceBean;
import com.androidx.utils.PlateMmkvUtils;

import app.ecpm.report.utils.PlateDivideMultiplyUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class PriceReporter {

    public PriceReporter() {
    }

    /**
     * The holder's static field is created when the holder class is first used, so getInstance
     * builds the instance lazily. The constructor is public, but the class keeps its state in
     * storage keys, not fields.
     */
    public static class SingletonHolder {
        public static final PriceReporter INSTANCE = new PriceReporter();

        public static PriceReporter getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static PriceReporter getInstance() {
        return SingletonHolder.getInstance();
    }

    public void uploadReqCount() {
        PlateTools.uploadReqCountEvent();
    }

    /**
     * The index-1 configuration is handled first and on its own, so the early returns below never
     * block it. The index-0 path then needs a configuration, no earlier firing ("isLoadEcpm"), and
     * a call still inside the window opened by reportRecords.
     */
    public void reportPrice(int adNetwork, String eprice) {
        Log.i("上报", "type =" + adNetwork + "--price =" + eprice);

        if (getInstance().getSecondaryPriceBean() != null) {
            reportArouPrice(adNetwork, eprice);
        }
        if (getInstance().getPrimaryPriceBean() == null) return;
        if (PlateMmkvUtils.getBoolean("isLoadEcpm", false)) return;

        // A stored time of 0 means reportRecords has not yet opened a window, so no time limit
        // applies. The bid value is read as a number of minutes.
        if (PlateMmkvUtils.getLong("firstLoadRequest") > 0) {
            long epmdiff = (System.currentTimeMillis() - PlateMmkvUtils.getLong("firstLoadRequest"));
            long diff2 = Long.parseLong(getInstance().getPrimaryPriceBean().getBid());
            // Example: bid "30" gives 30 * 60 * 1000 = 1,800,000 ms, so prices are ignored more
            // than 30 minutes after the first recorded load. A non-numeric bid makes parseLong
            // throw.
            if (epmdiff > (diff2 * 60 * 1000)) return;
        }
        // Sum mode, used when the configured sumPrice parses to more than 0: each price is added
        // to a stored running total, and the event fires when isWithinLimit reports false for that
        // total.
        if (getPrimaryPriceBean().getSumPrice() != null && !getPrimaryPriceBean().getSumPrice().isEmpty() && Long.parseLong(getPrimaryPriceBean().getSumPrice()) > 0) {
            String sumPrice = PlateMmkvUtils.getString("sumPrice");
            Log.i("上报", "sumPrice =" + sumPrice);
            // On the first call "sumPrice" is empty, so the incoming price alone becomes the
            // total.
            if (!TextUtils.isEmpty(sumPrice))
                eprice = PlateDivideMultiplyUtils.addPrice(sumPrice, eprice, 1);
            Log.i("上报", "addPrice =" + eprice);
            // The total is saved before the comparison, so it includes this price whether or not
            // the event fires.
            PlateMmkvUtils.set("sumPrice", eprice);
            String sumPrice2 = PlateDivideMultiplyUtils.scalePrice(getPrimaryPriceBean().getSumPrice(), "1", 1);
            boolean withinLimit = PlateDivideMultiplyUtils.isWithinLimit(sumPrice2, eprice);
            if (!withinLimit) {
                Log.e("上报", "sumPrice: " + getPrimaryPriceBean().getSumPrice());
                PlateMmkvUtils.set("isLoadEcpm", true);
                uploadEcpmEvent();
            }
        } else {
            // Count mode: the per-network setting is an "a-b" string, and its first part is the
            // price limit for that network. Example: kppricenew "50-3" with adNetwork 1 gives
            // diffPrice 50. An unknown network or a string that does not split into two parts
            // leaves -1, so no counter moves.
            int diffPrice = -1;
            if (adNetwork == 1) {
                if (!TextUtils.isEmpty(getInstance().getPrimaryPriceBean().getKppricenew()) && getInstance().getPrimaryPriceBean().getKppricenew().split("-").length == 2) {
                    diffPrice = Integer.parseInt(getInstance().getPrimaryPriceBean().getKppricenew().split("-")[0]);
                }
            } else if (adNetwork == 2) {
                if (!TextUtils.isEmpty(getInstance().getPrimaryPriceBean().getQppricenew()) && getInstance().getPrimaryPriceBean().getQppricenew().split("-").length == 2) {
                    diffPrice = Integer.parseInt(getInstance().getPrimaryPriceBean().getQppricenew().split("-")[0]);
                }
            } else if (adNetwork == 3) {
                if (!TextUtils.isEmpty(getInstance().getPrimaryPriceBean().getCppricenew()) && getInstance().getPrimaryPriceBean().getCppricenew().split("-").length == 2) {
                    diffPrice = Integer.parseInt(getInstance().getPrimaryPriceBean().getCppricenew().split("-")[0]);
                }
            }
            // Type "0": the over-limit counters of networks 1 to 3 are summed, and the event fires
            // when that sum reaches frequency. Example: frequency "5" fires on the fifth
            // over-limit price from any mix of networks. A type other than "0" or "1" never fires.
            if (getInstance().getPrimaryPriceBean().getType().equals("0")) {
                if (diffPrice != -1) {
                    String baseprice = String.valueOf(diffPrice);
                    String sumPrice2 = PlateDivideMultiplyUtils.scalePrice(baseprice, "1", 1);
                    boolean withinLimit = PlateDivideMultiplyUtils.isWithinLimit(sumPrice2, eprice);
                    if (!withinLimit) {
                        switch (adNetwork) {
                            case 1:
                                PlateMmkvUtils.set("kppricenew", PlateMmkvUtils.getInt("kppricenew", 0) + 1);
                                break;
                            case 2:
                                PlateMmkvUtils.set("qppricenew", PlateMmkvUtils.getInt("qppricenew", 0) + 1);
                                break;
                            case 3:
                                PlateMmkvUtils.set("cppricenew", PlateMmkvUtils.getInt("cppricenew", 0) + 1);
                                break;
                        }
                    }
                }
                // This check also runs when diffPrice is -1, so an earlier total that already
                // meets frequency fires on any later call.
                if ((PlateMmkvUtils.getInt("kppricenew", 0) + PlateMmkvUtils.getInt("cppricenew", 0) + PlateMmkvUtils.getInt("qppricenew", 0)) >= Integer.parseInt(getInstance().getPrimaryPriceBean().getFrequency())) {
                    PlateMmkvUtils.set("isLoadEcpm", true);
                    getInstance().uploadEcpmEvent();
                }
            } else if (getInstance().getPrimaryPriceBean().getType().equals("1")) {
                if (diffPrice != -1) {
                    String baseprice = String.valueOf(diffPrice);
                    String sumPrice2 = PlateDivideMultiplyUtils.scalePrice(baseprice, "1", 1);
                    boolean withinLimit = PlateDivideMultiplyUtils.isWithinLimit(sumPrice2, eprice);
                    if (!withinLimit) {
                        switch (adNetwork) {
                            case 1:
                                PlateMmkvUtils.set("kppricenew1", PlateMmkvUtils.getInt("kppricenew1", 0) + 1);
                                break;
                            case 2:
                                PlateMmkvUtils.set("qppricenew1", PlateMmkvUtils.getInt("qppricenew1", 0) + 1);
                                break;
                            case 3:
                                PlateMmkvUtils.set("cppricenew1", PlateMmkvUtils.getInt("cppricenew1", 0) + 1);
                                break;
                        }
                    }
                }
                // The load count from reportRecords must reach frequency first. Example: frequency
                // "10", kppricenew "50-3" and an empty cppricenew and qppricenew need 10 recorded
                // loads and 3 over-limit network-1 prices. The two unset rules count as met.
                if (PlateMmkvUtils.getInt("firstLoadRequestSum", 0) >= Integer.parseInt(getInstance().getPrimaryPriceBean().getFrequency())) {
                    // each configured "price-count" rule must have reached its count
                    boolean isk = true;
                    boolean isc = true;
                    boolean isq = true;
                    if (!TextUtils.isEmpty(getInstance().getPrimaryPriceBean().getKppricenew()) && getInstance().getPrimaryPriceBean().getKppricenew().split("-").length == 2) {
                        isk = PlateMmkvUtils.getInt("kppricenew1", 0) >= Integer.parseInt(getInstance().getPrimaryPriceBean().getKppricenew().split("-")[1]);
                    }
                    if (!TextUtils.isEmpty(getInstance().getPrimaryPriceBean().getCppricenew()) && getInstance().getPrimaryPriceBean().getCppricenew().split("-").length == 2) {
                        isc = PlateMmkvUtils.getInt("cppricenew1", 0) >= Integer.parseInt(getInstance().getPrimaryPriceBean().getCppricenew().split("-")[1]);
                    }
                    if (!TextUtils.isEmpty(getInstance().getPrimaryPriceBean().getQppricenew()) && getInstance().getPrimaryPriceBean().getQppricenew().split("-").length == 2) {
                        isq = PlateMmkvUtils.getInt("qppricenew1", 0) >= Integer.parseInt(getInstance().getPrimaryPriceBean().getQppricenew().split("-")[1]);
                    }
                    if (isk && isc && isq) {
                        PlateMmkvUtils.set("isLoadEcpm", true);
                        getInstance().uploadEcpmEvent();
                    }
                }
            }
        }
    }

    /**
     * Builds the status map sent through PlateTools.uploadGGStatus. The adId is decrypted before
     * sending, and msg is cut to its first 50 chars, with null sent as an empty string.
     */
    public void reportEvent(int adNetwork, String adId, String Alid, String msg, String adSource, String adRequestId) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("bt_id", Alid);
        maps.put("report_type", adNetwork);
        maps.put("bt_pname", adSource);
        maps.put("bt_pid", adRequestId);
        maps.put("source", getInstance().decrypt(adId));
        if (msg != null && msg.length() > 50) {
            msg = msg.substring(0, 50);
        }
        if (msg == null) msg = "";
        maps.put("msg", msg);
        uploadGgStatus(maps);
    }

    /**
     * Counts ad loads for the index-0 window, after first counting them for index 1 when that
     * configuration exists. The first call stores the current time and a count of 1. Later calls
     * inside the window add 1.
     */
    public void reportRecords() {
        Log.i("report records", "reportRecords");
        if (getInstance().getSecondaryPriceBean() != null) {
            reportRecordsArou();
        }
        if (getInstance().getPrimaryPriceBean() == null) return;
        // Once the window has passed, calls return here. Nothing in this class resets
        // firstLoadRequest, so the window does not reopen.
        if (PlateMmkvUtils.getLong("firstLoadRequest") > 0) {
            long epmdiff = (System.currentTimeMillis() - PlateMmkvUtils.getLong("firstLoadRequest"));
            long diff2 = Long.parseLong(getInstance().getPrimaryPriceBean().getBid());
            if (epmdiff > (diff2 * 60 * 1000)) return;
        }
        // After the event has fired the count stops growing, because type "1" no longer reads it.
        if (PlateMmkvUtils.getBoolean("isLoadEcpm", false)) return;
        if (PlateMmkvUtils.getLong("firstLoadRequest") > 0) {
            PlateMmkvUtils.set("firstLoadRequestSum", PlateMmkvUtils.getInt("firstLoadRequestSum", 0) + 1);
        } else {
            PlateMmkvUtils.set("firstLoadRequest", System.currentTimeMillis());
            PlateMmkvUtils.set("firstLoadRequestSum", 1);
        }
    }

    /**
     * Same counting as reportRecords under the Arou keys. It reads the index-1 bid without a null
     * check, so it needs that configuration to exist, as reportRecords makes sure before calling
     * it.
     */
    public void reportRecordsArou() {
        Log.i("report records", "reportRecordsArou");
        if (PlateMmkvUtils.getLong("firstLoadRequestArou") > 0) {
            long epmdiff = (System.currentTimeMillis() - PlateMmkvUtils.getLong("firstLoadRequestArou"));
            long diff2 = Long.parseLong(getInstance().getSecondaryPriceBean().getBid());
            if (epmdiff > (diff2 * 60 * 1000)) return;
        }
        if (PlateMmkvUtils.getBoolean("isLoadEcpmArou", false)) return;
        if (PlateMmkvUtils.getLong("firstLoadRequestArou") > 0) {
            PlateMmkvUtils.set("firstLoadRequestSumArou", PlateMmkvUtils.getInt("firstLoadRequestSumArou", 0) + 1);
        } else {
            PlateMmkvUtils.set("firstLoadRequestArou", System.currentTimeMillis());
            PlateMmkvUtils.set("firstLoadRequestSumArou", 1);
        }
    }

    /**
     * The pid is decrypted before the lookup, as in getLuckIdByPid.
     */
    public PlateBean getPlateBeanByPid(String pid) {
        return PlateTools.getPlateBeanByPID(decrypt(pid));
    }


    public void uploadGgStatus(Map<String, Object> maps) {
        PlateTools.uploadGGStatus(maps);
    }

    public String decrypt(String replace) {
        return PlateTools.decryption(replace);
    }

    /**
     * Index 0 is the configuration behind reportPrice and reportRecords. Index 1 is behind the
     * Arou methods. Each getter fetches anew from PlateTools on every call.
     */
    public PlatePriceBean getPrimaryPriceBean() {
        return PlateTools.getPriceBean(0);
    }

    public int getUseMediation() {
        return PlateTools.getUseMediation();
    }

    public int getSplashPreSwitch() {
        return PlateTools.getSplashPreSwitch();
    }

    public int getLuckSource() {
        return PlateTools.getLuckSource();
    }

    /**
     * Returns an empty string, not null, when no bean matches the decrypted pid.
     */
    public String getLuckIdByPid(String pid) {
        PlateBean bb = PlateTools.getPlateBeanByPID(decrypt(pid));
        if (bb != null) return bb.getLuckId();
        return "";
    }

    public PlatePriceBean getSecondaryPriceBean() {
        return PlateTools.getPriceBean(1);
    }

    /**
     * Event code "1000" is sent for the index-0 threshold. "1004" and "1005" below are sent for
     * the index-1 threshold and its next-day repeat.
     */
    public final void uploadEcpmEvent() {
        PlateTools.uploadEvent("1000");
    }


    /**
     * Turns a millisecond time into a "yyyy-MM-dd" day string in the default time zone.
     * reportArouPrice compares two such strings to tell whether two times fall on the same
     * calendar day.
     */
    @SuppressLint("SimpleDateFormat")
    public final String formatDate(long time) {
        Date date = new Date(time);
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(date);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(gregorianCalendar.getTime());
    }

    public final void uploadArouEvent() {
        PlateTools.uploadEvent("1004");
    }

    public final void uploadArouRepeatEvent() {
        PlateTools.uploadEvent("1005");
    }

    public boolean isTotalOnOff() {
        return PlateTools.isTotalOnoff();
    }

    /**
     * The index-1 counterpart of reportPrice, using the Arou keys. After it fires it also stores
     * ttarou_time, so that a later call can send a one-time repeat event on the next day.
     */
    public void reportArouPrice(int adSource, String eprice) {
        Log.i("上报", "Arou type =" + adSource + "--price =" + eprice);
        if (PlateMmkvUtils.getBoolean("isLoadEcpmArou", false)) {
            // already reached: report again when it was reached yesterday
            String first = formatDate(PlateMmkvUtils.getLong("ttarou_time"));
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which fits in an int before being
            // subtracted from the long time.
            String sec = formatDate(System.currentTimeMillis() - (24 * 60 * 60 * 1000));
            // This fires once, on the first call made during that following day. If ttarou_time
            // was never stored, formatDate(0) never matches yesterday.
            if (TextUtils.equals(first, sec) && !PlateMmkvUtils.getBoolean("isArouRepeat", false)) {
                PlateMmkvUtils.set("isArouRepeat", true);
                Log.i("上报", "Arou 次留");
                uploadArouRepeatEvent();
            }
            return;
        }

        // The window opened by reportRecordsArou, with the index-1 bid read as minutes, as in
        // reportPrice.
        if (PlateMmkvUtils.getLong("firstLoadRequestArou") > 0) {
            long epmdiff = (System.currentTimeMillis() - PlateMmkvUtils.getLong("firstLoadRequestArou"));
            long diff2 = Long.parseLong(getInstance().getSecondaryPriceBean().getBid());
            if (epmdiff > (diff2 * 60 * 1000)) return;
        }

        // Sum mode, with the running total kept in "sumPriceArou".
        if (getSecondaryPriceBean().getSumPrice() != null && !getSecondaryPriceBean().getSumPrice().isEmpty() && Long.parseLong(getSecondaryPriceBean().getSumPrice()) > 0) {
            String sumPrice = PlateMmkvUtils.getString("sumPriceArou");
            Log.i("上报", "sumPriceArou =" + sumPrice);
            if (!TextUtils.isEmpty(sumPrice))
                eprice = PlateDivideMultiplyUtils.addPrice(sumPrice, eprice, 1);
            Log.i("上报", "addPriceArou =" + eprice);
            PlateMmkvUtils.set("sumPriceArou", eprice);
            String sumPrice2 = PlateDivideMultiplyUtils.scalePrice(getSecondaryPriceBean().getSumPrice(), "1", 1);
            boolean withinLimit2 = PlateDivideMultiplyUtils.isWithinLimit(sumPrice2, eprice);
            if (!withinLimit2) {
                Log.e("上报", "sumPriceArou:" + getSecondaryPriceBean().getSumPrice());
                PlateMmkvUtils.set("isLoadEcpmArou", true);
                // Stores when the threshold fired. The repeat check at the top of this method
                // compares that date with yesterday.
                PlateMmkvUtils.set("ttarou_time", System.currentTimeMillis());
                uploadArouEvent();
            }
        } else {
            // Reads each network's limit from the first part of its index-1 "a-b" setting. An
            // unknown adSource or a malformed string leaves -1.
            int diffPrice = -1;
            if (adSource == 1) {
                if (!TextUtils.isEmpty(getInstance().getSecondaryPriceBean().getKppricenew()) && getInstance().getSecondaryPriceBean().getKppricenew().split("-").length == 2) {
                    diffPrice = Integer.parseInt(getInstance().getSecondaryPriceBean().getKppricenew().split("-")[0]);
                }
            } else if (adSource == 2) {
                if (!TextUtils.isEmpty(getInstance().getSecondaryPriceBean().getQppricenew()) && getInstance().getSecondaryPriceBean().getQppricenew().split("-").length == 2) {
                    diffPrice = Integer.parseInt(getInstance().getSecondaryPriceBean().getQppricenew().split("-")[0]);
                }
            } else if (adSource == 3) {
                if (!TextUtils.isEmpty(getInstance().getSecondaryPriceBean().getCppricenew()) && getInstance().getSecondaryPriceBean().getCppricenew().split("-").length == 2) {
                    diffPrice = Integer.parseInt(getInstance().getSecondaryPriceBean().getCppricenew().split("-")[0]);
                }
            }
            // Type "0": over-limit counts from all networks are summed against frequency, as in
            // reportPrice.
            if (getInstance().getSecondaryPriceBean().getType().equals("0")) {
                if (diffPrice != -1) {
                    String baseprice = String.valueOf(diffPrice);
                    String sumPrice2 = PlateDivideMultiplyUtils.scalePrice(baseprice, "1", 1);
                    boolean withinLimit2 = PlateDivideMultiplyUtils.isWithinLimit(sumPrice2, eprice);
                    if (!withinLimit2) {
                        switch (adSource) {
                            case 1:
                                PlateMmkvUtils.set("kppricenewArou", PlateMmkvUtils.getInt("kppricenewArou", 0) + 1);
                                break;
                            case 2:
                                PlateMmkvUtils.set("qppricenewArou", PlateMmkvUtils.getInt("qppricenewArou", 0) + 1);
                                break;
                            case 3:
                                PlateMmkvUtils.set("cppricenewArou", PlateMmkvUtils.getInt("cppricenewArou", 0) + 1);
                                break;
                        }
                    }
                }
                // Firing sets the flag and ttarou_time together, so the repeat check has a stored
                // day to compare.
                if ((PlateMmkvUtils.getInt("kppricenewArou", 0) + PlateMmkvUtils.getInt("cppricenewArou", 0) + PlateMmkvUtils.getInt("qppricenewArou", 0)) >= Integer.parseInt(getInstance().getSecondaryPriceBean().getFrequency())) {
                    PlateMmkvUtils.set("isLoadEcpmArou", true);
                    PlateMmkvUtils.set("ttarou_time", System.currentTimeMillis());
                    Log.i("上报", "Arou 门槛0");
                    getInstance().uploadArouEvent();
                }
            } else if (getInstance().getSecondaryPriceBean().getType().equals("1")) {
                if (diffPrice != -1) {
                    String baseprice = String.valueOf(diffPrice);
                    String sumPrice2 = PlateDivideMultiplyUtils.scalePrice(baseprice, "1", 1);
                    boolean withinLimit2 = PlateDivideMultiplyUtils.isWithinLimit(sumPrice2, eprice);
                    if (!withinLimit2) {
                        switch (adSource) {
                            case 1:
                                PlateMmkvUtils.set("kppricenew1Arou", PlateMmkvUtils.getInt("kppricenew1Arou", 0) + 1);
                                break;
                            case 2:
                                PlateMmkvUtils.set("qppricenew1Arou", PlateMmkvUtils.getInt("qppricenew1Arou", 0) + 1);
                                break;
                            case 3:
                                PlateMmkvUtils.set("cppricenew1Arou", PlateMmkvUtils.getInt("cppricenew1Arou", 0) + 1);
                                break;
                        }
                    }
                }
                // Needs frequency loads from reportRecordsArou, and then each configured rule's
                // second part as a minimum over-limit count for its network. Unset rules count as
                // met.
                if (PlateMmkvUtils.getInt("firstLoadRequestSumArou", 0) >= Integer.parseInt(getInstance().getSecondaryPriceBean().getFrequency())) {
                    // each configured "price-count" rule must have reached its count
                    boolean isk = true;
                    boolean isc = true;
                    boolean isq = true;
                    if (!TextUtils.isEmpty(getInstance().getSecondaryPriceBean().getKppricenew()) && getInstance().getSecondaryPriceBean().getKppricenew().split("-").length == 2) {
                        isk = PlateMmkvUtils.getInt("kppricenew1Arou", 0) >= Integer.parseInt(getInstance().getSecondaryPriceBean().getKppricenew().split("-")[1]);
                    }
                    if (!TextUtils.isEmpty(getInstance().getSecondaryPriceBean().getCppricenew()) && getInstance().getSecondaryPriceBean().getCppricenew().split("-").length == 2) {
                        isc = PlateMmkvUtils.getInt("cppricenew1Arou", 0) >= Integer.parseInt(getInstance().getSecondaryPriceBean().getCppricenew().split("-")[1]);
                    }
                    if (!TextUtils.isEmpty(getInstance().getSecondaryPriceBean().getQppricenew()) && getInstance().getSecondaryPriceBean().getQppricenew().split("-").length == 2) {
                        isq = PlateMmkvUtils.getInt("qppricenew1Arou", 0) >= Integer.parseInt(getInstance().getSecondaryPriceBean().getQppricenew().split("-")[1]);
                    }
                    if (isk && isc && isq) {
                        PlateMmkvUtils.set("isLoadEcpmArou", true);
                        PlateMmkvUtils.set("ttarou_time", System.currentTimeMillis());
                        Log.i("上报", "Arou 门槛1");
                        getInstance().uploadArouEvent();
                    }
                }
            }
        }
    }
}
