/*
 * Site detail page that behaves like TerminalFragment, with its arguments set through withData.
 */
package com.peldevo.aoneng.bussiness.ui.fragment;

import android.os.Bundle;

/**
 * 站点详情：以文字显示传入的站点数据
 */
public class SiteFragment extends TerminalFragment {

    public static SiteFragment newInstance(Bundle extraData) {
        return withData(new SiteFragment(), extraData);
    }
}
