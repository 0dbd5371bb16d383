/*
 * Opens the site detail screen with a site name and checks its title, its four tabs in order, and
 * that each pager page shows the site name passed in.
 */
package com.peldevo.aoneng.bussiness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.peldevo.aoneng.bussiness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SiteDetailActivityTest {

    @Test
    public void fourTabsEachShowingTheSiteData() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiteDetailActivity.class).putExtra("siteName", "东门充电站");
        SiteDetailActivity activity = Robolectric.buildActivity(SiteDetailActivity.class, intent).setup().get();
        // The title view belongs to the library module's layout, hence its R class.
        assertEquals("站点详情", ((TextView) activity.findViewById(com.android.library.R.id.tv_title)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        String[] titles = {"终端详情", "站点详情", "周边详情", "站点评论"};
        assertEquals(titles.length, tabs.getTabCount());
        ViewPager pager = activity.findViewById(R.id.vp);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            // Reads page i by child index, which relies on the pager having built all four pages
            // and keeping them in tab order.
            TextView content = pager.getChildAt(i).findViewById(R.id.tv_content);
            assertTrue(content.getText().toString().contains("siteName: 东门充电站"));
        }
    }
}
