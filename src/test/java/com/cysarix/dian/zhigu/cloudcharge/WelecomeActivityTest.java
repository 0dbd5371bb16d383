/*
 * Robolectric tests of the launcher's first-run flow. The privacy dialog's agree button stores
 * APPSECRET as true in MMKV and moves on, its link opens the policy page, and its disagree button
 * finishes the activity. After agreeing, granted permissions lead to LoginActivity, while denied
 * ones bring up a settings dialog. A stored APPSECRET skips the privacy dialog, and a stored
 * USERID then leads to MainActivity.
 */
package com.cysarix.dian.zhigu.cloudcharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.library.ui.WebViewActivity;
import com.android.library.util.SpUtils;
import com.peldevo.aoneng.bussiness.LoginActivity;
import com.peldevo.aoneng.bussiness.MainActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelecomeActivityTest {

    /**
     * Granted in the first test so the flow goes straight on after agreeing; the last test instead
     * marks fine location as still askable.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private WelecomeActivity activity;

    /**
     * Launches through setup so the privacy dialog is already showing, then agrees; the dialog is
     * returned so callers can check it or tell it apart from a later one.
     */
    private MaterialDialog launchAndAgree() {
        activity = Robolectric.buildActivity(WelecomeActivity.class).setup().get();
        MaterialDialog privacy = (MaterialDialog) ShadowDialog.getLatestDialog();
        privacy.getActionButton(DialogAction.POSITIVE).performClick();
        return privacy;
    }

    /**
     * Moves the main looper on by 1.5 s so that delayed navigation has run. It returns the next
     * started activity's class name, or the Intent's action when there is no component, as with
     * the settings Intent, or null when nothing started.
     */
    private String nextStarted() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsPolicyAndAgreeingOpensLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MaterialDialog privacy = launchAndAgree();
        assertEquals("云充电充隐私政策", privacy.getTitleView().getText().toString());
        assertTrue(privacy.getContentView().getText().toString().contains("《云充电用户协议》"));
        assertTrue(MMKV.defaultMMKV().decodeBool("APPSECRET", false));
        assertEquals(LoginActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void policyLinkOpensThePolicyPage() {
        activity = Robolectric.buildActivity(WelecomeActivity.class).setup().get();
        TextView content = ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView();
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        // Builds the page from the very Intent the launcher started, so it receives the same
        // extras.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("云充电隐私政策", ((TextView) page.findViewById(com.android.library.R.id.tv_title)).getText().toString());
        // The page must load exactly the privacy string resource as its URL.
        assertEquals(activity.getString(R.string.privacy), shadowOf(page.<android.webkit.WebView>findViewById(com.android.library.R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void disagreeingFinishes() {
        activity = Robolectric.buildActivity(WelecomeActivity.class).setup().get();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
        // The flag must stay unset after disagreeing, so the dialog appears again on the next
        // launch.
        assertFalse(MMKV.defaultMMKV().decodeBool("APPSECRET", false));
    }

    @Test
    public void permissionDeniedForGoodShowsSettingsDialog() {
        MaterialDialog privacy = launchAndAgree();
        MaterialDialog settings = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A second dialog must now be showing, and no screen may start until one of its buttons is
        // pressed.
        assertTrue(settings != privacy && settings.isShowing());
        assertNull(nextStarted());
        // The positive button opens system settings; the negative one then closes the dialog and
        // goes on to login.
        settings.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Settings.ACTION_SETTINGS, nextStarted());
        settings.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(settings.isShowing());
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void laterLaunchSkipsPolicyAndOpensHomeForStoredUser() {
        // Stores agreement and a user id first, so the launch takes the returning-user path.
        MMKV.defaultMMKV().encode("APPSECRET", true);
        SpUtils.put(RuntimeEnvironment.getApplication(), "USERID", "7");
        ActivityController<WelecomeActivity> controller = Robolectric.buildActivity(WelecomeActivity.class);
        // The activity is taken before setup so that its package manager can be set up before
        // onCreate runs.
        activity = controller.get();
        // Denied, but still to be asked: the splash goes on.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        controller.setup();
        // Neither the privacy dialog nor the settings dialog may appear.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextStarted());
    }
}
