/*
 * Refund figures, all kept as strings, plus an error text. There are only getters, with no setters
 * or constructor arguments, so every field stays null unless it is filled by reflection.
 */
package com.peldevo.aoneng.bussiness.bean;

/**
 * 退款信息，以及提交退款的结果 error
 */
public class ApplyBackData {

    private String invoiceMoney;
    private String premain;
    private String refundableAmount;
    private String paramset;
    private String error;

    public String getInvoiceMoney() {
        return invoiceMoney;
    }

    public String getPremain() {
        return premain;
    }

    public String getRefundableAmount() {
        return refundableAmount;
    }

    public String getParamset() {
        return paramset;
    }

    public String getError() {
        return error;
    }
}
