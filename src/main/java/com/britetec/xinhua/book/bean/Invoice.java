/*
 * Invoice details the user fills in locally and submits with an order. Setters hold each field,
 * and isInfoComplete decides whether the filled set is enough. The type value chooses which fields
 * matter. The class is Serializable, so the whole object can be stored or handed on in one piece.
 */
package com.britetec.xinhua.book.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 发票信息（本地填写，下单时提交）
 */
public class Invoice implements Serializable {
    /**
     * 发票类型 0个人 1单位
     */
    private int invoiceType;
    /**
     * 发票抬头
     */
    private String invoiceRaised;
    /**
     * 纳税人识别号
     */
    private String dutyParagraph;
    private String invoiceAddress;
    private String invoiceTel;
    /**
     * 开户行
     */
    private String invoiceBank;
    private String invoiceBankAccount;

    /**
     * 个人发票要有抬头；单位发票还要有税号、地址、电话、开户行和账号
     */
    public boolean isInfoComplete() {
        // Every type needs a title, so a null or empty title fails before the type is even
        // checked.
        if (TextUtils.isEmpty(invoiceRaised)) {
            return false;
        }
        // Only type 0 stops here. Any other value, such as 1 or an unexpected 2, falls through to
        // the full company check.
        if (invoiceType == 0) {
            return true;
        }
        // All five must be non-empty. For example, a type 1 invoice with a title, tax number,
        // address, phone and bank but an empty account number returns false.
        return !TextUtils.isEmpty(dutyParagraph) && !TextUtils.isEmpty(invoiceAddress)
                && !TextUtils.isEmpty(invoiceTel) && !TextUtils.isEmpty(invoiceBank)
                && !TextUtils.isEmpty(invoiceBankAccount);
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceRaised() {
        return invoiceRaised;
    }

    public void setInvoiceRaised(String invoiceRaised) {
        this.invoiceRaised = invoiceRaised;
    }

    public String getDutyParagraph() {
        return dutyParagraph;
    }

    public void setDutyParagraph(String dutyParagraph) {
        this.dutyParagraph = dutyParagraph;
    }

    public String getInvoiceAddress() {
        return invoiceAddress;
    }

    public void setInvoiceAddress(String invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
    }

    public String getInvoiceTel() {
        return invoiceTel;
    }

    public void setInvoiceTel(String invoiceTel) {
        this.invoiceTel = invoiceTel;
    }

    public String getInvoiceBank() {
        return invoiceBank;
    }

    public void setInvoiceBank(String invoiceBank) {
        this.invoiceBank = invoiceBank;
    }

    public String getInvoiceBankAccount() {
        return invoiceBankAccount;
    }

    public void setInvoiceBankAccount(String invoiceBankAccount) {
        this.invoiceBankAccount = invoiceBankAccount;
    }
}
