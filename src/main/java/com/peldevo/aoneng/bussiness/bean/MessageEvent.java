/*
 * Event that carries only an int code, fixed when it is built.
 */
package com.peldevo.aoneng.bussiness.bean;

public class MessageEvent {

    public final int code;

    public MessageEvent(int code) {
        this.code = code;
    }
}
