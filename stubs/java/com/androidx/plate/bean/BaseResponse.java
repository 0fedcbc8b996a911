/* Stand-in for the ad SDK's server answer: {code, message, data}. */
package com.androidx.plate.bean;

public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
