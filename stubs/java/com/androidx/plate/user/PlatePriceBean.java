/*
 * Stand-in for the ad SDK's price-report config: the window in minutes (bid), a cumulative target
 * (sumPrice) or per-network "price-count" rules with their type and frequency.
 */
package com.androidx.plate.user;

public class PlatePriceBean {
    private String bid;
    private String sumPrice;
    private String kppricenew;
    private String qppricenew;
    private String cppricenew;
    private String type;
    private String frequency;

    public String getBid() {
        return bid;
    }

    public String getSumPrice() {
        return sumPrice;
    }

    public String getKppricenew() {
        return kppricenew;
    }

    public String getQppricenew() {
        return qppricenew;
    }

    public String getCppricenew() {
        return cppricenew;
    }

    public String getType() {
        return type;
    }

    public String getFrequency() {
        return frequency;
    }
}
