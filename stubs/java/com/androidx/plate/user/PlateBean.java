/* Stand-in for the ad SDK's ad-slot config: the slot's id. */
package com.androidx.plate.user;

public class PlateBean {
    private final String pid;

    public PlateBean(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }
}
