/* Stand-in for the ad SDK's device fingerprint answer. */
package com.androidx.plate.bean;

public class FingerprintEntry {
    private String fingerprint;

    public String getFingerprint() {
        return fingerprint;
    }
}
