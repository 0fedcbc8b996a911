/* Stand-in for the ad SDK's device blacklist answer: 1 when the device is on the list, else 0. */
package com.androidx.plate.bean;

public class CoreDeviceBlackEntry {
    private int black;

    public int getBlack() {
        return black;
    }
}
