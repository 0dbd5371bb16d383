/*
 * isSuccess is true only when code equals SUCCESS, so a null or missing code counts as failure.
 */
package com.android.library.entity;

/**
 * 接口返回的公共部分
 */
public class BaseResult {

    public static final String SUCCESS = "0000000";

    public String code;
    public String message;

    public boolean isSuccess() {
        return SUCCESS.equals(code);
    }
}
