/*
 * Holds the full detail of one order: the same order-level fields as OrderBean together with
 * delivery, pickup and invoice contact data, and a list of OrderBean.OrderBook line items. It is a
 * passive holder whose getters and setters store and return values unchanged, with no checks or
 * derived totals. Unlike OrderBean it is not Serializable and keeps every amount, shipping fee
 * included, as a double, so moving data between the two classes needs explicit conversion.
 */
package com.britetec.xinhua.book.bean;

import java.util.List;

/**
 * Because this class is not Serializable, Java serialization of an instance throws
 * NotSerializableException, even though the OrderBook items in its list are serializable.
 */
public class OrderDetailBean {
    private int STATUS;
    /**
     * The shipping fee is a double here but a String in OrderBean, so copying it across means
     * formatting one way, e.g. 8.0 becomes "8.0", and parsing the other, where null or non-numeric
     * text throws.
     */
    private double SHIPPING_FEE;
    /**
     * Amounts are double, so a value taken from OrderBean's float fields widens without loss, but
     * going the other way needs a cast, e.g. 19.99 stored as float reads back as
     * 19.989999771118164.
     */
    private double TOTAL_AMOUNT;
    private String ORDER_CODE;
    private String EXPRESS_NAME;    //快递公司名称
    private String PHONE;
    private String SHOPADDRESS;
    private String WAYBILL_NUMBER;   //运单号
    /**
     * Like the other text fields it may be null when the order has no such value; nothing here
     * substitutes an empty string.
     */
    private String LADING_CODE;   //提货码
    private String INVOICE_ADDRESS;   //企业地址
    private String INVOICE_BANK;  //企业银行
    private String INVOICE_BANK_ACCOUNT;  //企业银行账号
    private String INVOICE_TEL;   //企业电话
    private String LINK_NAME;  //送票联系人
    private String LINK_PHONE;   //送票联系电话
    private String PAY_CODE_HIS;
    private String CREATETIME;
    private String DELIVER_TIME;
    /**
     * DELIVERY_TYPE is an int code defaulting to 0, and nothing in this class ties the waybill,
     * lading or shop address fields to its value.
     */
    private int DELIVERY_TYPE;
    private String DUTY_PARAGRAPH;
    private String EXPRESS_CODE;
    private String FINNSHED_TIME;
    private String ID;
    private String INVOICE_RAISED;
    private int INVOICE_TYPE;
    /**
     * IS_INVOICE and INVOICE_TYPE are int codes defaulting to 0, so an object never filled in
     * reads as code 0 rather than unknown, while the invoice text fields stay null.
     */
    private int IS_INVOICE;
    private String LINK_ADDRESS;
    private String PAY_CODE;
    private String PAY_ORDER_CODE;
    private int PAY_TYPE;
    private double PAYABLE_AMOUNT;
    private double PAYMENT_AMOUNT;
    private int REFUND_TYPE;
    /**
     * ROWNUM_ is only stored and returned; nothing here uses it to order the items in bookList.
     */
    private int ROWNUM_;
    private String SHOP_ID;
    private String SHOP_NAME;
    private String TH_IMG;
    private int TYPE;
    /**
     * Shares OrderBean's nested OrderBook type, so line items can move between the two classes
     * without conversion; the setter keeps the given list reference, so later changes made through
     * it also appear here.
     */
    private List<OrderBean.OrderBook> bookList;

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public String getORDER_CODE() {
        return ORDER_CODE;
    }

    public void setORDER_CODE(String ORDER_CODE) {
        this.ORDER_CODE = ORDER_CODE;
    }

    public String getWAYBILL_NUMBER() {
        return WAYBILL_NUMBER;
    }

    public void setWAYBILL_NUMBER(String WAYBILL_NUMBER) {
        this.WAYBILL_NUMBER = WAYBILL_NUMBER;
    }

    public String getLADING_CODE() {
        return LADING_CODE;
    }

    public void setLADING_CODE(String LADING_CODE) {
        this.LADING_CODE = LADING_CODE;
    }

    public String getINVOICE_ADDRESS() {
        return INVOICE_ADDRESS;
    }

    public void setINVOICE_ADDRESS(String INVOICE_ADDRESS) {
        this.INVOICE_ADDRESS = INVOICE_ADDRESS;
    }

    public String getINVOICE_BANK() {
        return INVOICE_BANK;
    }

    public void setINVOICE_BANK(String INVOICE_BANK) {
        this.INVOICE_BANK = INVOICE_BANK;
    }

    public String getINVOICE_BANK_ACCOUNT() {
        return INVOICE_BANK_ACCOUNT;
    }

    public void setINVOICE_BANK_ACCOUNT(String INVOICE_BANK_ACCOUNT) {
        this.INVOICE_BANK_ACCOUNT = INVOICE_BANK_ACCOUNT;
    }

    public String getINVOICE_TEL() {
        return INVOICE_TEL;
    }

    public void setINVOICE_TEL(String INVOICE_TEL) {
        this.INVOICE_TEL = INVOICE_TEL;
    }

    public String getLINK_NAME() {
        return LINK_NAME;
    }

    public void setLINK_NAME(String LINK_NAME) {
        this.LINK_NAME = LINK_NAME;
    }

    public String getLINK_PHONE() {
        return LINK_PHONE;
    }

    public void setLINK_PHONE(String LINK_PHONE) {
        this.LINK_PHONE = LINK_PHONE;
    }

    public double getSHIPPING_FEE() {
        return SHIPPING_FEE;
    }

    public void setSHIPPING_FEE(double SHIPPING_FEE) {
        this.SHIPPING_FEE = SHIPPING_FEE;
    }

    /**
     * Returns the stored list itself, possibly null, so callers iterating it must check for null
     * first, and any change they make alters this object.
     */
    public List<OrderBean.OrderBook> getBookList() {
        return bookList;
    }

    public void setBookList(List<OrderBean.OrderBook> bookList) {
        this.bookList = bookList;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public String getDELIVER_TIME() {
        return DELIVER_TIME;
    }

    public void setDELIVER_TIME(String DELIVER_TIME) {
        this.DELIVER_TIME = DELIVER_TIME;
    }

    public int getDELIVERY_TYPE() {
        return DELIVERY_TYPE;
    }

    public void setDELIVERY_TYPE(int DELIVERY_TYPE) {
        this.DELIVERY_TYPE = DELIVERY_TYPE;
    }

    public String getDUTY_PARAGRAPH() {
        return DUTY_PARAGRAPH;
    }

    public void setDUTY_PARAGRAPH(String DUTY_PARAGRAPH) {
        this.DUTY_PARAGRAPH = DUTY_PARAGRAPH;
    }

    public String getEXPRESS_CODE() {
        return EXPRESS_CODE;
    }

    public void setEXPRESS_CODE(String EXPRESS_CODE) {
        this.EXPRESS_CODE = EXPRESS_CODE;
    }

    public String getFINNSHED_TIME() {
        return FINNSHED_TIME;
    }

    public void setFINNSHED_TIME(String FINNSHED_TIME) {
        this.FINNSHED_TIME = FINNSHED_TIME;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getINVOICE_RAISED() {
        return INVOICE_RAISED;
    }

    public void setINVOICE_RAISED(String INVOICE_RAISED) {
        this.INVOICE_RAISED = INVOICE_RAISED;
    }

    public int getINVOICE_TYPE() {
        return INVOICE_TYPE;
    }

    public void setINVOICE_TYPE(int INVOICE_TYPE) {
        this.INVOICE_TYPE = INVOICE_TYPE;
    }

    public int getIS_INVOICE() {
        return IS_INVOICE;
    }

    public void setIS_INVOICE(int IS_INVOICE) {
        this.IS_INVOICE = IS_INVOICE;
    }

    public String getLINK_ADDRESS() {
        return LINK_ADDRESS;
    }

    public void setLINK_ADDRESS(String LINK_ADDRESS) {
        this.LINK_ADDRESS = LINK_ADDRESS;
    }

    public String getPAY_CODE() {
        return PAY_CODE;
    }

    public void setPAY_CODE(String PAY_CODE) {
        this.PAY_CODE = PAY_CODE;
    }

    public String getPAY_CODE_HIS() {
        return PAY_CODE_HIS;
    }

    public void setPAY_CODE_HIS(String PAY_CODE_HIS) {
        this.PAY_CODE_HIS = PAY_CODE_HIS;
    }

    public String getPAY_ORDER_CODE() {
        return PAY_ORDER_CODE;
    }

    public void setPAY_ORDER_CODE(String PAY_ORDER_CODE) {
        this.PAY_ORDER_CODE = PAY_ORDER_CODE;
    }

    public int getPAY_TYPE() {
        return PAY_TYPE;
    }

    public void setPAY_TYPE(int PAY_TYPE) {
        this.PAY_TYPE = PAY_TYPE;
    }

    public double getPAYABLE_AMOUNT() {
        return PAYABLE_AMOUNT;
    }

    public void setPAYABLE_AMOUNT(double PAYABLE_AMOUNT) {
        this.PAYABLE_AMOUNT = PAYABLE_AMOUNT;
    }

    public double getPAYMENT_AMOUNT() {
        return PAYMENT_AMOUNT;
    }

    public void setPAYMENT_AMOUNT(double PAYMENT_AMOUNT) {
        this.PAYMENT_AMOUNT = PAYMENT_AMOUNT;
    }

    public double getTOTAL_AMOUNT() {
        return TOTAL_AMOUNT;
    }

    public void setTOTAL_AMOUNT(double TOTAL_AMOUNT) {
        this.TOTAL_AMOUNT = TOTAL_AMOUNT;
    }

    public int getREFUND_TYPE() {
        return REFUND_TYPE;
    }

    public void setREFUND_TYPE(int REFUND_TYPE) {
        this.REFUND_TYPE = REFUND_TYPE;
    }

    public int getROWNUM_() {
        return ROWNUM_;
    }

    public void setROWNUM_(int ROWNUM_) {
        this.ROWNUM_ = ROWNUM_;
    }

    public String getSHOP_ID() {
        return SHOP_ID;
    }

    public void setSHOP_ID(String SHOP_ID) {
        this.SHOP_ID = SHOP_ID;
    }

    public String getSHOP_NAME() {
        return SHOP_NAME;
    }

    public void setSHOP_NAME(String SHOP_NAME) {
        this.SHOP_NAME = SHOP_NAME;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public String getTH_IMG() {
        return TH_IMG;
    }

    public void setTH_IMG(String TH_IMG) {
        this.TH_IMG = TH_IMG;
    }

    public String getEXPRESS_NAME() {
        return EXPRESS_NAME;
    }

    public void setEXPRESS_NAME(String EXPRESS_NAME) {
        this.EXPRESS_NAME = EXPRESS_NAME;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    public String getSHOPADDRESS() {
        return SHOPADDRESS;
    }

    public void setSHOPADDRESS(String SHOPADDRESS) {
        this.SHOPADDRESS = SHOPADDRESS;
    }
}
