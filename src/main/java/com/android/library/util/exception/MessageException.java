/*
 * Unchecked, so it can be thrown from a converter; msg holds the same text as getMessage.
 */
package com.android.library.util.exception;

/**
 * 服务器拒绝的请求，msg 为服务器给出的原因
 */
public class MessageException extends RuntimeException {

    public final String msg;

    public MessageException(String msg) {
        super(msg);
        this.msg = msg;
    }
}
