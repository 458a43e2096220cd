/*
 * Holds the Gson-mapped code and message of an API reply, both as strings; subclasses add payload
 * fields.
 */
package com.tellevio.offerquest.api.response;

/**
 * Response code and message
 */
public class BaseResponse {
    @com.google.gson.annotations.SerializedName("code")
    public String code;
    @com.google.gson.annotations.SerializedName("message")
    public String message;

    @Override
    public String toString() {
        return "BaseResponse{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
