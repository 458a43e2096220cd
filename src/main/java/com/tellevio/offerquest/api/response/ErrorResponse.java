/*
 * A Gson-mapped reply holding only the string under the error key.
 */
package com.tellevio.offerquest.api.response;

public class ErrorResponse {
    @com.google.gson.annotations.SerializedName("error")
    public String error;
}
