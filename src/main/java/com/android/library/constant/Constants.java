/*
 * Shared keys; KEY_WEB_DATA names the extra that carries a WebData to WebViewActivity.
 */
package com.android.library.constant;

public class Constants {
    public static final String KEY_WEB_DATA = "DATA";
}
