package com.britetec.xinhua.book.bean;

import com.britetec.xinhua.book.utils.UiUtil;

import java.io.Serializable;

/**
 * Book serializes its UI-side state too: isSelected and defaultFengpiId are written and read along
 * with every other field, so a copy read back keeps its selection.
 */
public class Book implements Serializable {
    private String CONTENTURL;
    private String INTRO;
    private int NUM;
    private boolean isSelected;
    /**
     * Set once per constructed instance from UiUtil.getRandomFengpiId(), and there is no setter.
     * Java deserialization does not run field initializers of a Serializable class, so a
     * deserialized Book keeps the value it was written with instead of calling getRandomFengpiId()
     * again.
     */
    private int defaultFengpiId = UiUtil.getRandomFengpiId();

    public int getDefaultFengpiId() {
        return defaultFengpiId;
    }

    public String getCONTENTURL() {
        return CONTENTURL;
    }

    public void setCONTENTURL(String argCONTENTURL) {
        this.CONTENTURL = argCONTENTURL;
    }

    public String getINTRO() {
        return INTRO;
    }

    public void setINTRO(String argINTRO) {
        this.INTRO = argINTRO;
    }

    public int getNUM() {
        return NUM;
    }

    public void setNUM(int argNUM) {
        this.NUM = argNUM;
    }

    /**
     * isSelected starts false for every newly constructed Book.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private String BOOK_ID;
    private String CREATETIME;
    private String ID;
    private String IMAGE;
    private int IS_UP;
    private String NAME;
    private String SHOP_ID;
    private double ORIGINAL_PRICE;
    /**
     * 价格
     */
    private double PRICE;
    /**
     * 0：不可购买， 1：可购买
     */
    private int STATE;

    /**
     * Gets the value of BOOK_ID
     *
     * @return the value of BOOK_ID
     */
    public String getBOOK_ID() {
        return this.BOOK_ID;
    }

    /**
     * Sets the value of BOOK_ID
     *
     * @param argBOOK_ID Value to assign to this.BOOK_ID
     */
    public void setBOOK_ID(String argBOOK_ID) {
        this.BOOK_ID = argBOOK_ID;
    }

    /**
     * Gets the value of CREATETIME
     *
     * @return the value of CREATETIME
     */
    public String getCREATETIME() {
        return this.CREATETIME;
    }

    /**
     * Sets the value of CREATETIME
     *
     * @param argCREATETIME Value to assign to this.CREATETIME
     */
    public void setCREATETIME(String argCREATETIME) {
        this.CREATETIME = argCREATETIME;
    }

    /**
     * Gets the value of ID
     *
     * @return the value of ID
     */
    public String getID() {
        return this.ID;
    }

    /**
     * Sets the value of ID
     *
     * @param argID Value to assign to this.ID
     */
    public void setID(String argID) {
        this.ID = argID;
    }

    /**
     * Gets the value of IMAGE
     *
     * @return the value of IMAGE
     */
    public String getIMAGE() {
        return this.IMAGE;
    }

    /**
     * Sets the value of IMAGE
     *
     * @param argIMAGE Value to assign to this.IMAGE
     */
    public void setIMAGE(String argIMAGE) {
        this.IMAGE = argIMAGE;
    }

    /**
     * Gets the value of IS_UP
     *
     * @return the value of IS_UP
     */
    public int getIS_UP() {
        return this.IS_UP;
    }

    /**
     * Sets the value of IS_UP
     *
     * @param argIS_UP Value to assign to this.IS_UP
     */
    public void setIS_UP(int argIS_UP) {
        this.IS_UP = argIS_UP;
    }

    /**
     * Gets the value of NAME
     *
     * @return the value of NAME
     */
    public String getNAME() {
        return this.NAME;
    }

    /**
     * Sets the value of NAME
     *
     * @param argNAME Value to assign to this.NAME
     */
    public void setNAME(String argNAME) {
        this.NAME = argNAME;
    }

    /**
     * Gets the value of SHOP_ID
     *
     * @return the value of SHOP_ID
     */
    public String getSHOP_ID() {
        return this.SHOP_ID;
    }

    /**
     * Sets the value of SHOP_ID
     *
     * @param argSHOP_ID Value to assign to this.SHOP_ID
     */
    public void setSHOP_ID(String argSHOP_ID) {
        this.SHOP_ID = argSHOP_ID;
    }

    /**
     * Gets the value of ORIGINAL_PRICE
     *
     * @return the value of ORIGINAL_PRICE
     */
    public double getORIGINAL_PRICE() {
        // ORIGINAL_PRICE and PRICE are separate doubles with no relation enforced; PRICE may be
        // set above ORIGINAL_PRICE.
        return this.ORIGINAL_PRICE;
    }

    /**
     * Sets the value of ORIGINAL_PRICE
     *
     * @param argORIGINAL_PRICE Value to assign to this.ORIGINAL_PRICE
     */
    public void setORIGINAL_PRICE(double argORIGINAL_PRICE) {
        this.ORIGINAL_PRICE = argORIGINAL_PRICE;
    }

    /**
     * Gets the value of PRICE
     *
     * @return the value of PRICE
     */
    public double getPRICE() {
        return this.PRICE;
    }

    /**
     * Sets the value of PRICE
     *
     * @param argPRICE Value to assign to this.PRICE
     */
    public void setPRICE(double argPRICE) {
        this.PRICE = argPRICE;
    }

    /**
     * Gets the value of STATE
     *
     * @return the value of STATE
     */
    public int getSTATE() {
        // Per the field comment, 0 means not purchasable and 1 purchasable. An unset STATE reads
        // 0, so a Book built without it looks not purchasable.
        return this.STATE;
    }

    /**
     * Sets the value of STATE
     *
     * @param argSTATE Value to assign to this.STATE
     */
    public void setSTATE(int argSTATE) {
        this.STATE = argSTATE;
    }
}
