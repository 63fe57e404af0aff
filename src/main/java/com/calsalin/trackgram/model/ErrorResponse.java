/*
 * Holds an error reply's numeric code, message and type. Gson maps the snake_case keys
 * error_message and error_type onto the camel-case fields, and any key absent from the reply
 * leaves its field at 0 or null.
 */
package com.calsalin.trackgram.model;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("error_message")
    private String errorMessage;
    @SerializedName("error_type")
    private String errorType;

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
