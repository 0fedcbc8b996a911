/* Stand-in for the ad SDK's device registration answer: the id the server gives the device. */
package com.androidx.plate.bean;

public class DeviceInfoEntry {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
