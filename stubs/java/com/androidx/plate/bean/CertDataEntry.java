/* Stand-in for the ad SDK's certificate data answer. */
package com.androidx.plate.bean;

public class CertDataEntry {
    private String certData;

    public String getCertData() {
        return certData;
    }
}
