/* Stand-in for the ad SDK's ad-slot config: the slot's id, which is also its id in the mediation. */
package com.androidx.plate.user;

public class PlateBean {
    private final String pid;

    public PlateBean(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public String getLuckId() {
        return pid;
    }
}
