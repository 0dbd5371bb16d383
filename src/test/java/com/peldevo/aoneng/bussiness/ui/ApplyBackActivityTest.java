/*
 * Checks the refund screen end to end: it loads the balance, invoiced amount and refundable amount
 * from the backend, keeps input to two decimals, computes fee and net amount as the user types,
 * and submits one WeChat refund. One long test, since each step relies on the state the previous
 * one left.
 */
package com.peldevo.aoneng.bussiness.ui;

import static com.peldevo.aoneng.bussiness.TestSupport.BACKEND;
import static com.peldevo.aoneng.bussiness.TestSupport.click;
import static com.peldevo.aoneng.bussiness.TestSupport.login;
import static com.peldevo.aoneng.bussiness.TestSupport.waitFor;
import static com.peldevo.aoneng.bussiness.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldevo.aoneng.bussiness.R;

import backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApplyBackActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void refundByWeChatWithFeeFromParamset() {
        Backend.User user = login("13812340021");
        // Balance 100 with 30 invoiced gives 70.00 refundable, premain minus invoiceMoney.
        user.premain = 100;
        user.invoiceMoney = 30;
        BACKEND.paramset = "0.05";
        Activity activity = Robolectric.buildActivity(ApplyBackActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.tv_refundableAmount).equals("70.00"));
        assertEquals("100.00", text(activity, R.id.tv_premain));
        assertEquals("30.00", text(activity, R.id.tv_invoiceMoney));

        EditText money = activity.findViewById(R.id.et_money);
        // Typed one character at a time so the screen's text handling sees each; the third decimal
        // is dropped, leaving 12.34.
        for (char c : "12.345".toCharArray()) {
            money.getText().append(c);
        }
        assertEquals("12.34", money.getText().toString());
        // Fee is 12.34 × 0.05 = 0.617, shown as 0.62; net is 12.34 − 0.62 = 11.72.
        assertEquals("0.62", text(activity, R.id.tv_sxf));
        assertEquals("11.72", text(activity, R.id.tv_sjtk));

        click(activity, R.id.btnSubmit);
        waitForToast("退款账号不能为空");
        click(activity, R.id.tvWeChat);
        // WeChat needs no account, so the account and nickname rows are hidden.
        for (int id : new int[]{R.id.ll_account, R.id.ll_acount_line, R.id.ll_nick_name, R.id.line_nick_name}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        int before = BACKEND.refunds.size();
        click(activity, R.id.btnSubmit);
        // Clicked twice on purpose; the count check below shows only one refund was stored.
        click(activity, R.id.btnSubmit);
        waitForToast("提交成功");
        long settled = System.currentTimeMillis() + 500;
        // Waits half a second after the toast so a second submit, had one been sent, would have
        // reached the backend.
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(before + 1, BACKEND.refunds.size());
        Map<String, String> refund = BACKEND.refunds.get(BACKEND.refunds.size() - 1);
        assertEquals("1", refund.get("refundMethod"));
        assertEquals("-1", refund.get("account"));
        assertEquals("0.62", refund.get("pricePay"));
        // 100 − 12.34 = 87.66, so the backend was sent the amount before the fee as pricePre.
        assertEquals(87.66, user.premain, 0.001);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        click(activity, R.id.tvAliPay);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_account).getVisibility());
    }
}
