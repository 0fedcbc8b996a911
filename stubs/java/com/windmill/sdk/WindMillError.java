/* Stand-in for the WindMill (ToBid) mediation SDK's error codes. */
package com.windmill.sdk;

public enum WindMillError {
    ERROR_NOT_INIT(600100),
    ERROR_AD_ADAPTER_LOAD(600200);

    private final int errorCode;

    WindMillError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
