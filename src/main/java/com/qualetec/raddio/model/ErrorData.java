package com.qualetec.raddio.model;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of a failed request: {"error": {"code": ..., "message": ...}}. Code 450 means the
 * token is no longer valid.
 */
public class ErrorData {
    private ErrorDetail error;

    public ErrorDetail getError() {
        return error;
    }

    public static class ErrorDetail {
        @SerializedName("code")
        private int errorCode;
        @SerializedName("message")
        private String errorMessage;

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
