/*
 * Refund-request screen: it loads the user's refundable order figures on start, shows the handling
 * fee and net refund live while an amount is typed, and posts the request with the chosen refund
 * method. The fee rate comes from the loaded data, so the fee figures use a zero rate until that
 * load succeeds. One submitting flag is shared by the load and the submit call and blocks
 * submission while either is in flight. WeChat and AliPay radio buttons are kept mutually
 * exclusive in code, and the account and nickname rows show only for AliPay.
 */
package com.peldevo.aoneng.bussiness.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.library.mvvm.BaseActivity;
import com.android.library.util.SpUtils;
import com.android.library.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.peldevo.aoneng.bussiness.R;
import com.peldevo.aoneng.bussiness.bean.ApplyBackData;
import com.peldevo.aoneng.bussiness.http.ErrorResult;
import com.peldevo.aoneng.bussiness.http.HttpClient;
import com.peldevo.aoneng.bussiness.http.HttpResponse;
import com.peldevo.aoneng.bussiness.http.RequestCallback;
import com.peldevo.aoneng.bussiness.api.ApiConstants;

import com.google.gson.Gson;

import java.math.BigDecimal;

public class ApplyBackActivity extends BaseActivity {


    @BindView(R.id.etAccount)
    EditText    etAccount;
    @BindView(R.id.et_money)
    EditText    et_money;
    @BindView(R.id.et_more)
    EditText    et_more;
    @BindView(R.id.rbWeChat)
    RadioButton rbWeChat;
    @BindView(R.id.rbAliPay)
    RadioButton rbAliPay;
    @BindView(R.id.tv_refundableAmount)
    TextView    tv_refundableAmount;
    @BindView(R.id.tv_invoiceMoney)
    TextView    tv_invoiceMoney;
    @BindView(R.id.et_nick_name)
    EditText etNickName;
    @BindView(R.id.line_nick_name)
    View     lineNickName;
    @BindView(R.id.ll_nick_name)
    LinearLayout llNickName;
    @BindView(R.id.tv_sxf)
    TextView    tv_sxf;
    @BindView(R.id.tv_sjtk)
    TextView           tv_sjtk;
    @BindView(R.id.tv_premain)
    TextView           tv_premain;
    @BindView(R.id.ll_account)
    LinearLayout llAccout;
    @BindView(R.id.ll_acount_line)
    View llAcountLine;
    /**
     * Null until the first load succeeds; the submit response also replaces it.
     */
    ApplyBackData applyBackData;
    /**
     * True while a request is running; the callbacks' onSuccess and onFailure set it back to
     * false.
     */
    boolean submitting = false;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitle.setText("申请退款");

        // Checked before the listener is attached below, so this call does not change row
        // visibility and the layout's defaults apply.
        rbAliPay.setChecked(true);

        et_money.setFilters(new InputFilter[]{new DecimalInputFilter()});
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The fee rate falls back to "0" before the data loads or when paramset is empty.
                // Example with rate 0.006 and amount 100: fee 0.6 and refund 99.4, each rounded
                // half-up to two places. An empty amount, or one that starts with ".", shows 0 for
                // both.
                String feeRate = applyBackData == null || StringUtils.isEmpty(applyBackData.getParamset())?"0":applyBackData.getParamset();
                double feeRateNum = Double.parseDouble(feeRate);
                if (!et_money.getText().toString().isEmpty() && !et_money.getText().toString().substring(0,1).equals(".")){
                    double fee = Double.parseDouble(et_money.getText().toString()) * feeRateNum;
                    double roundedFee = new BigDecimal(fee).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    double refund = (1 - feeRateNum)* Double.parseDouble(et_money.getText().toString());
                    double roundedRefund = new BigDecimal(refund).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    // These displayed strings are what submitApplication sends as pricePay and
                    // price, so the server gets the rounded values the user sees.
                    tv_sxf.setText(roundedFee + "");
                    tv_sjtk.setText(roundedRefund + "");
                }else {
                    tv_sxf.setText("0");
                    tv_sjtk.setText("0");
                }

            }
        });
        rbAliPay.setOnCheckedChangeListener(checkedChangeListener);
        rbWeChat.setOnCheckedChangeListener(checkedChangeListener);
    }

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each branch sets the other button to the opposite state. CompoundButton fires the
            // listener only on a real change, so the echo call sets this button to the value it
            // already has and the chain stops. Example: checking WeChat unchecks AliPay, whose
            // callback sets WeChat true again with no further event, and both passes hide the
            // account and nickname rows.
            if (buttonView.getId()==R.id.rbWeChat){
                rbAliPay.setChecked(!isChecked);
                llAccout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                llAcountLine.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                llNickName.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                lineNickName.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }else {
                rbWeChat.setChecked(!isChecked);
                llAccout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                llAcountLine.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                llNickName.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                lineNickName.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        }
    };

    /**
     * Drops input that would give more than two digits after the decimal point. It checks only the
     * existing text, not dstart, and assumes one character per insert. With "12.34" present, a
     * typed "5" gives extraDigits 1 and is trimmed away wherever the cursor sits; with "12.3", a
     * typed digit gives 0 and is accepted. Text that ends in "." splits into one part, so checking
     * starts at the first decimal digit.
     */
    public class DecimalInputFilter implements InputFilter {

        private static final int maxDecimalDigits = 2;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {

            //需要输入的字符串
            String inputStr = source.toString();
            //已经输入的字符串
            String dataStr = dest.toString();

            // An empty source is a deletion, which is always allowed.
            if ("".equals(inputStr)) {
                return null;
            }

            String[] splits = dataStr.split("\\.");
            if (splits.length > 1) {
                //1、小数点后不能在输入数字了     2、小数点后只能输入两位了
                int extraDigits = splits[1].length() + 1 - maxDecimalDigits;
                if (extraDigits > 0) {
                    return source.subSequence(start, end - extraDigits);
                }
            }
            return null;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_applyback;
    }
    @Override
    protected void initData() {
        super.initData();
        // Blocks submission until the order info has loaded or failed.
        submitting = true;
        String url = ApiConstants.baseUrl + "wechatApi/getOrderrdInfo";
        final String PARAMS = "userId=" + SpUtils.get(getApplicationContext(), "USERID");
        HttpClient.with(this).post(url, PARAMS, new RequestCallback<String>(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                submitting = false;
                // tv_premain's text is shown here and later sent back as the premain parameter.
                applyBackData = new Gson().fromJson(response.getData().toString(),ApplyBackData.class);
                if (applyBackData!=null){
                    tv_invoiceMoney.setText(applyBackData.getInvoiceMoney());
                    tv_premain.setText(""+applyBackData.getPremain());
                    tv_refundableAmount.setText(applyBackData.getRefundableAmount());
                }

            }

            @Override
            public void onFailure(ErrorResult.ApiError error) {
                ToastUtils.showShort(error.message_response);
                submitting = false;
            }

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void submitApplication() {
        if (submitting) return;
        submitting = true;
        String url = ApiConstants.baseUrl + "wechatApi/applicationOrderrd";
        // The form body is built by hand: free-text fields go through Uri.encode, while the
        // amounts are sent as displayed. refundMethod is 1 for WeChat and 2 for AliPay; WeChat
        // sends an empty nickName and the account "-1".
        final String PARAMS = "userId=" + SpUtils.get(getApplicationContext(), "USERID")
                + "&premain="+tv_premain.getText()
                + "&pricePre="+et_money.getText().toString()
                + "&pricePay="+tv_sxf.getText()
                + "&price="+tv_sjtk.getText().toString()
                + "&memo="+Uri.encode(et_more.getText().toString())
                + "&refundMethod="+(rbWeChat.isChecked()? 1:2)
                + "&nickName="+ Uri.encode(rbAliPay.isChecked()?getInputText(etNickName):"")
                + "&account="+ Uri.encode(rbWeChat.isChecked()?"-1":(getInputText(etAccount)));
        HttpClient.with(this).post(url, PARAMS, new RequestCallback<String>(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                submitting = false;
                applyBackData = new Gson().fromJson(response.getData().toString(),ApplyBackData.class);
                // The screen closes only when the error field is empty; otherwise it stays open
                // with submitting already cleared and no message shown.
                if (applyBackData.getError().equals("")){
                    ToastUtils.showShort("提交成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(ErrorResult.ApiError error) {
                ToastUtils.showShort(error.message_response);
                submitting = false;
            }

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onComplete() {

            }
        });
    }
    @OnClick({R.id.tvWeChat, R.id.tvAliPay, R.id.btnSubmit})
    public void onViewClicked(View view){
        switch (view.getId()){
            // The text labels set both buttons explicitly, which also fires the listener that
            // updates row visibility.
            case R.id.tvWeChat:
                rbWeChat.setChecked(true);
                rbAliPay.setChecked(false);
                break;
            case R.id.tvAliPay:
                rbWeChat.setChecked(false);
                rbAliPay.setChecked(true);
                break;
            case R.id.btnSubmit:
                // Only an empty amount and, for AliPay, an empty account are rejected here; the
                // nickname is not checked.
                String money = et_money.getText().toString();
                if (money.isEmpty()){
                    ToastUtils.showShort("请输入退款金额");
                    return;
                }
                if (rbAliPay.isChecked() && StringUtils.isEmpty(getInputText(etAccount))){
                    ToastUtils.showShort("退款账号不能为空");
                    return;
                }
                submitApplication();
                break;
        }
    }

}
