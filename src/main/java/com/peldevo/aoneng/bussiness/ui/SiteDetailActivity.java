/*
 * Site detail screen: a tabbed ViewPager whose pages are fragments built from the inherited
 * extraData. Two pages, terminal and site, are always present. When ApiConstants.appWhich is 1 or
 * 4, surroundings and comments pages are added and tabTitles is replaced with four titles. The
 * tabs are linked to the pager before the adapter is set, and afterwards their labels are
 * overwritten by index from tabTitles.
 */
package com.peldevo.aoneng.bussiness.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.android.library.adapter.ViewPagerAdapter;
import com.android.library.mvvm.BaseActivity;
import com.peldevo.aoneng.bussiness.R;
import com.peldevo.aoneng.bussiness.api.ApiConstants;
import com.peldevo.aoneng.bussiness.ui.fragment.SiteCommentListFragment;
import com.peldevo.aoneng.bussiness.ui.fragment.SiteFragment;
import com.peldevo.aoneng.bussiness.ui.fragment.SitePeripheryFragment;
import com.peldevo.aoneng.bussiness.ui.fragment.TerminalFragment;

import java.util.ArrayList;
import java.util.List;

public class SiteDetailActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.vp)
    ViewPager mViewPager;
    ViewPagerAdapter pagerAdapter;
    /**
     * Must hold one title per fragment: the loop below calls getTabAt(i) for every title, so more
     * titles than pages would give a null tab.
     */
    private String[] tabTitles = new String[]{"终端详情", "站点详情"};



    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitle.setText("站点详情");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(TerminalFragment.newInstance(extraData));
        fragments.add(SiteFragment.newInstance(extraData));
        // The title array and the fragment list are extended together, keeping the counts equal,
        // which the title loop relies on.
        if(ApiConstants.appWhich==1||ApiConstants.appWhich==4){
            tabTitles=new String[]{"终端详情", "站点详情","周边详情", "站点评论"};
            fragments.add(SitePeripheryFragment.newInstance(extraData));
            fragments.add(SiteCommentListFragment.newInstance(extraData));
        }

        // Linking before setAdapter still yields tabs, because TabLayout refills its tabs when the
        // pager's adapter changes.
        mTabLayout.setupWithViewPager(mViewPager, false);
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);//传入相应数据
        mViewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every fragment alive when switching tabs instead
        // of recreating them.
        mViewPager.setOffscreenPageLimit(tabTitles.length);
        // The loop runs after the adapter is set, so the tabs exist; it replaces whatever titles
        // the adapter supplied with the text from tabTitles.
        for (int i = 0; i < tabTitles.length; i++) {
            mTabLayout.getTabAt(i).setText(tabTitles[i]);
        }


    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sitedetail;
    }

}
