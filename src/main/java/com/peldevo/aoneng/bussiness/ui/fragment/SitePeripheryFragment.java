/*
 * Surroundings page that behaves like TerminalFragment; newInstance sets the Bundle as arguments
 * through withData.
 */
package com.peldevo.aoneng.bussiness.ui.fragment;

import android.os.Bundle;

/**
 * 周边详情：以文字显示传入的站点数据
 */
public class SitePeripheryFragment extends TerminalFragment {

    public static SitePeripheryFragment newInstance(Bundle extraData) {
        return withData(new SitePeripheryFragment(), extraData);
    }
}
