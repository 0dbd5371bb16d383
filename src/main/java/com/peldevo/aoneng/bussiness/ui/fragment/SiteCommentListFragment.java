/*
 * Site comments page that behaves like TerminalFragment; newInstance attaches the Bundle as its
 * arguments through withData.
 */
package com.peldevo.aoneng.bussiness.ui.fragment;

import android.os.Bundle;

/**
 * 站点评论：以文字显示传入的站点数据
 */
public class SiteCommentListFragment extends TerminalFragment {

    public static SiteCommentListFragment newInstance(Bundle extraData) {
        return withData(new SiteCommentListFragment(), extraData);
    }
}
