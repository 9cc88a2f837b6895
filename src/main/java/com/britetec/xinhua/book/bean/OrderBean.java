/*
 * Describes one order as a serializable value object: order-level fields such as status, amounts,
 * payment and invoice details, plus a list of OrderBook line items held in bookList. Both classes
 * only store and return values through getters and setters and compute nothing, so totals, counts
 * and status meanings are whatever the caller puts in. Because both implement Serializable, a
 * whole order with its line items can be written and read back through Java serialization, as long
 * as the List object assigned to bookList is itself serializable.
 */
package com.britetec.xinhua.book.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure; adding,
 * removing or retyping a field changes it and makes earlier serialized instances fail to
 * deserialize with InvalidClassException.
 */
public class OrderBean implements Serializable {
    /**
     * Integer codes such as STATUS default to 0 when never set, so 0 cannot be told apart from a
     * missing value.
     */
    private int STATUS;
    /**
     * Holds whatever List reference the setter was given, not a copy, so later changes through
     * either reference show in both; serializing the order throws NotSerializableException if that
     * list's class is not serializable.
     */
    private List<OrderBook> bookList;
    private String PAY_CODE_HIS;
    private String PAY_CODE;
    private String CREATETIME;
    private String DELIVER_TIME;
    private int DELIVERY_TYPE;
    private String DUTY_PARAGRAPH;
    private String EXPRESS_CODE;
    private String FINNSHED_TIME;
    private String ID;
    private String INVOICE_RAISED;
    private int INVOICE_TYPE;
    private int IS_INVOICE;
    private String LINK_ADDRESS;
    private String PAY_ORDER_CODE;
    private int PAY_TYPE;
    /**
     * Money amounts here are float, which keeps about seven significant digits; 0.1f widened to
     * double reads 0.10000000149011612, so sums or comparisons with the double prices in OrderBook
     * can differ in the last places.
     */
    private float PAYABLE_AMOUNT;
    private float PAYMENT_AMOUNT;
    private int REFUND_TYPE;
    private int ROWNUM_;
    private String SHOP_ID;
    private String SHOP_NAME;
    private float TOTAL_AMOUNT;
    private String ORDER_CODE;
    /**
     * Unlike the float amounts, the shipping fee is text, so any arithmetic with it needs parsing
     * and handling of null or non-numeric values.
     */
    private String SHIPPING_FEE;

    public String getORDER_CODE() {
        return ORDER_CODE;
    }

    public void setORDER_CODE(String ORDER_CODE) {
        this.ORDER_CODE = ORDER_CODE;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int status) {
        this.STATUS = status;
    }

    public float getTOTAL_AMOUNT() {
        return TOTAL_AMOUNT;
    }

    public void setTOTAL_AMOUNT(float TOTAL_AMOUNT) {
        this.TOTAL_AMOUNT = TOTAL_AMOUNT;
    }

    public List<OrderBook> getBookList() {
        return bookList;
    }

    public void setBookList(List<OrderBook> bookList) {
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

    public float getPAYABLE_AMOUNT() {
        return PAYABLE_AMOUNT;
    }

    public void setPAYABLE_AMOUNT(float PAYABLE_AMOUNT) {
        this.PAYABLE_AMOUNT = PAYABLE_AMOUNT;
    }

    public float getPAYMENT_AMOUNT() {
        return PAYMENT_AMOUNT;
    }

    public void setPAYMENT_AMOUNT(float PAYMENT_AMOUNT) {
        this.PAYMENT_AMOUNT = PAYMENT_AMOUNT;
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

    public String getSHIPPING_FEE() {
        return SHIPPING_FEE;
    }

    /**
     * Assigns without this because the parameter name differs from the field, so nothing is
     * shadowed.
     */
    public void setSHIPPING_FEE(String shippingFee) {
        SHIPPING_FEE = shippingFee;
    }

    /**
     * Static nested, so a line item keeps no reference to an enclosing OrderBean, can be created
     * on its own, and serializes without pulling in an outer order; OrderDetailBean reuses this
     * type for its own item list.
     */
    public static class OrderBook implements Serializable{
        private String IMG;
        /**
         * Quantity is an int defaulting to 0; nothing here checks that it is positive or
         * multiplies it by a price, so any line total comes from callers, e.g. NUM 3 at PAY_PRICE
         * 12.5 gives 37.5.
         */
        private int NUM;
        private String BOOK_ID;
        private String BOOK_NAME;
        private String ID;
        private String ORDERS_ID;
        private String ORDER_CODE;
        /**
         * Both prices are double while the order-level amounts are float, so assigning a line
         * figure to an order field needs an explicit cast that narrows it.
         */
        private double PAY_PRICE;
        private double PRICE;
        private String PROMOTIONS_ID;
        private String SHOP_ID;
        private int STATUS;
        private int TYPE;

        public int getNUM() {
            return NUM;
        }

        public void setNUM(int NUM) {
            this.NUM = NUM;
        }

        public String getBOOK_ID() {
            return BOOK_ID;
        }

        public void setBOOK_ID(String BOOK_ID) {
            this.BOOK_ID = BOOK_ID;
        }

        public String getBOOK_NAME() {
            return BOOK_NAME;
        }

        public void setBOOK_NAME(String BOOK_NAME) {
            this.BOOK_NAME = BOOK_NAME;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getIMG() {
            return IMG;
        }

        public void setIMG(String IMG) {
            this.IMG = IMG;
        }

        public String getORDER_CODE() {
            return ORDER_CODE;
        }

        public void setORDER_CODE(String ORDER_CODE) {
            this.ORDER_CODE = ORDER_CODE;
        }

        public String getORDERS_ID() {
            return ORDERS_ID;
        }

        public void setORDERS_ID(String ORDERS_ID) {
            this.ORDERS_ID = ORDERS_ID;
        }

        public double getPAY_PRICE() {
            return PAY_PRICE;
        }

        public void setPAY_PRICE(double PAY_PRICE) {
            this.PAY_PRICE = PAY_PRICE;
        }

        public double getPRICE() {
            return PRICE;
        }

        public void setPRICE(double PRICE) {
            this.PRICE = PRICE;
        }

        public String getPROMOTIONS_ID() {
            return PROMOTIONS_ID;
        }

        public void setPROMOTIONS_ID(String PROMOTIONS_ID) {
            this.PROMOTIONS_ID = PROMOTIONS_ID;
        }

        public String getSHOP_ID() {
            return SHOP_ID;
        }

        public void setSHOP_ID(String SHOP_ID) {
            this.SHOP_ID = SHOP_ID;
        }

        public int getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(int STATUS) {
            this.STATUS = STATUS;
        }

        public int getTYPE() {
            return TYPE;
        }

        public void setTYPE(int TYPE) {
            this.TYPE = TYPE;
        }

    }

}
