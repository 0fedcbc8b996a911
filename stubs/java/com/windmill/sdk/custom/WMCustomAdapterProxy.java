/*
 * Stand-in for the WindMill (ToBid) mediation SDK's base of a custom ad network: the mediation
 * calls initializeADN, and the network answers through callInitSuccess / callInitFail. Nothing in
 * this stand-in waits on that answer.
 */
package com.windmill.sdk.custom;

import android.content.Context;
import java.util.Map;

public abstract class WMCustomAdapterProxy {
    public abstract void initializeADN(Context context, Map<String, Object> serverExtra);

    public abstract void notifyPrivacyStatusChange();

    public abstract String getNetworkSdkVersion();

    public abstract int baseOnToBidCustomAdapterVersion();

    public void callInitSuccess() {
    }

    public void callInitFail(int code, String message) {
    }
}
