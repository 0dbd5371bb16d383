/*
 * Error types handed to request callbacks. ApiError carries the cause, a code string and a
 * message_response that can be shown to the user; NetworkError is a subtype with the same fields.
 */
package com.peldevo.aoneng.bussiness.http;

/**
 * 请求失败的结果
 */
public class ErrorResult {

    public static class ApiError extends Exception {
        public final String code;
        public String message_response;

        public ApiError(Throwable cause, String code) {
            super(cause);
            this.code = code;
        }
    }

    public static class NetworkError extends ApiError {
        public NetworkError(Throwable cause, String code) {
            super(cause, code);
        }
    }

    /** 请求未得到服务器的结果（连接失败、HTTP 错误等） */
    public static ApiError fromThrowable(Throwable throwable) {
        // Every throwable gets the same code and message text, whatever its kind.
        ApiError error = new ApiError(throwable, "1001");
        error.message_response = "请求错误";
        return error;
    }
}
