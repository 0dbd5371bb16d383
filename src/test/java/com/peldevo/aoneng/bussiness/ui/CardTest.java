/*
 * Drives the bind-card and change-card-password screens against cards seeded straight into the
 * in-memory backend, checking the app's empty-field toasts, the backend's refusals and what it
 * stored. Both screens set RESULT_OK once the backend accepts.
 */
package com.peldevo.aoneng.bussiness.ui;

import static com.peldevo.aoneng.bussiness.TestSupport.BACKEND;
import static com.peldevo.aoneng.bussiness.TestSupport.click;
import static com.peldevo.aoneng.bussiness.TestSupport.login;
import static com.peldevo.aoneng.bussiness.TestSupport.type;
import static com.peldevo.aoneng.bussiness.TestSupport.waitFor;
import static com.peldevo.aoneng.bussiness.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.peldevo.aoneng.bussiness.R;

import backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Binding a charging card and changing its password. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    @Test
    public void bindCard() {
        Backend.User user = login("13812340011");
        // Seeded with no owner; binding sets userId to the logged-in user's id.
        Backend.Card card = BACKEND.addCard("C1001", "6666");
        Activity activity = Robolectric.buildActivity(BindRechargeCardActivity.class).setup().get();
        click(activity, R.id.btnBind);
        waitForToast("请输入充电卡卡号");
        type(activity, R.id.et_num, "C1001");
        type(activity, R.id.et_pwd, "6666");
        click(activity, R.id.btnBind);
        waitForToast("提交成功");
        assertEquals(Long.valueOf(user.id), card.userId);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void changeCardPassword() {
        login("13812340012");
        Backend.Card card = BACKEND.addCard("C1002", "1111");
        // The screen takes the card's backend id as a string extra named id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetCardCodeActivity.class).putExtra("id", String.valueOf(card.id));
        Activity activity = Robolectric.buildActivity(ResetCardCodeActivity.class, intent).setup().get();
        // The + and & check that the form body is URL-encoded; sent raw, the backend's parser
        // would split the field at & and turn + into a space.
        type(activity, R.id.et_newpwd, "22+2&2");
        click(activity, R.id.btnSubmit);
        waitForToast("请输入旧密码");
        type(activity, R.id.et_oldpwd, "9999");
        click(activity, R.id.btnSubmit);
        waitForToast("原密码错误");
        // A wrong old password keeps the screen open for another try.
        assertFalse(activity.isFinishing());
        type(activity, R.id.et_oldpwd, "1111");
        click(activity, R.id.btnSubmit);
        waitForToast("修改成功");
        assertEquals("22+2&2", card.pwd);
        // The finish can follow the toast, so it is waited for separately.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
