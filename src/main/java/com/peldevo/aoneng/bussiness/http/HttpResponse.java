/*
 * Immutable result of ResponseParser: code and message as text, empty when absent, and data as
 * whatever the parser produced, null when absent.
 */
package com.peldevo.aoneng.bussiness.http;

public class HttpResponse {

    private final String code;
    private final String message;
    private final Object data;

    public HttpResponse(String code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
