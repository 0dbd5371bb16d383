/*
 * Launches WelecomeActivity under Robolectric and prints what appears. The output covers the
 * backend address from TestSupport, the activity's class name, whether ivImage holds a drawable,
 * and the latest dialog's title, content and two button labels. It only prints and checks nothing.
 */
package com.cysarix.dian.zhigu.cloudcharge;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peldevo.aoneng.bussiness.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The README's start: the launcher in Robolectric, the app pointed at the stand-in backend; prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("backend: " + TestSupport.BACKEND.url());
        // setup runs create, start and resume, so any dialog the activity shows at launch already
        // exists on the next line.
        WelecomeActivity activity = Robolectric.buildActivity(WelecomeActivity.class).setup().get();
        System.out.println("screen: " + activity.getLocalClassName() + ", image start_bg shown: " + (activity.ivImage.getDrawable() != null));
        // Casts the most recently shown dialog; the lines below need it to be a MaterialDialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + dialog.getTitleView().getText());
        System.out.println(dialog.getContentView().getText());
        System.out.println("[" + dialog.getActionButton(DialogAction.POSITIVE).getText() + "] [" + dialog.getActionButton(DialogAction.NEGATIVE).getText() + "]");
    }
}
