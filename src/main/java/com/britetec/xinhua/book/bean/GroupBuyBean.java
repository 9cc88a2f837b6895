package com.britetec.xinhua.book.bean;

/*NUM 拼团份数
IS_UP  0-未上架  1-上架
IMAGE  拼团图片
PRICE  拼团价格
ORIGINAL_PRICE 原价格
BOOK_ID  商品ID
NAME  商品名称
SHOP_ID  书店ID
START_TIME  开始时间
END_TIME  结束时间
SALE_NUM  已售份数
 */
public class GroupBuyBean {
    /**
     * Not Serializable, unlike Book. Nothing here enforces the header's rules: IS_UP accepts any
     * int, and SALE_NUM is never checked against NUM.
     */
    private String CREATETIME;
    private String IMAGE;
    /**
     * PRICE is a float and ORIGINAL_PRICE an int, so the original price holds whole units only. A
     * caller holding 19.9 must cast, which truncates it to 19. A float keeps about 7 significant
     * digits: 19.9f is stored as 19.899999618530273, so format before display.
     */
    private float PRICE;
    private int ORIGINAL_PRICE;
    private String BOOK_ID;
    private String NAME;
    private String SHOP_ID;
    private String START_TIME;
    private String END_TIME;
    private int SALE_NUM;
    private int NUM;
    private int STATE;

    public int getROWNUM_() {
        return ROWNUM_;
    }

    public void setROWNUM_(int ROWNUM_) {
        this.ROWNUM_ = ROWNUM_;
    }

    private int ROWNUM_;
    private int IS_UP;
    private int SORT;
    private String ID;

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
     * Gets the value of PRICE
     *
     * @return the value of PRICE
     */
    public float getPRICE() {
        // Comparing PRICE with ORIGINAL_PRICE promotes the int to float, so both sides carry float
        // rounding.
        return this.PRICE;
    }

    /**
     * Sets the value of PRICE
     *
     * @param argPRICE Value to assign to this.PRICE
     */
    public void setPRICE(float argPRICE) {
        this.PRICE = argPRICE;
    }

    /**
     * Gets the value of ORIGINAL_PRICE
     *
     * @return the value of ORIGINAL_PRICE
     */
    public int getORIGINAL_PRICE() {
        return this.ORIGINAL_PRICE;
    }

    /**
     * Sets the value of ORIGINAL_PRICE
     *
     * @param argORIGINAL_PRICE Value to assign to this.ORIGINAL_PRICE
     */
    public void setORIGINAL_PRICE(int argORIGINAL_PRICE) {
        this.ORIGINAL_PRICE = argORIGINAL_PRICE;
    }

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
     * Gets the value of START_TIME
     *
     * @return the value of START_TIME
     */
    public String getSTART_TIME() {
        // START_TIME and END_TIME are unparsed Strings, and nothing checks that START_TIME comes
        // first. Text comparison matches time order only when both share one fixed-width format.
        return this.START_TIME;
    }

    /**
     * Sets the value of START_TIME
     *
     * @param argSTART_TIME Value to assign to this.START_TIME
     */
    public void setSTART_TIME(String argSTART_TIME) {
        this.START_TIME = argSTART_TIME;
    }

    /**
     * Gets the value of END_TIME
     *
     * @return the value of END_TIME
     */
    public String getEND_TIME() {
        return this.END_TIME;
    }

    /**
     * Sets the value of END_TIME
     *
     * @param argEND_TIME Value to assign to this.END_TIME
     */
    public void setEND_TIME(String argEND_TIME) {
        this.END_TIME = argEND_TIME;
    }

    /**
     * Gets the value of SALE_NUM
     *
     * @return the value of SALE_NUM
     */
    public int getSALE_NUM() {
        return this.SALE_NUM;
    }

    /**
     * Sets the value of SALE_NUM
     *
     * @param argSALE_NUM Value to assign to this.SALE_NUM
     */
    public void setSALE_NUM(int argSALE_NUM) {
        this.SALE_NUM = argSALE_NUM;
    }

    /**
     * Gets the value of NUM
     *
     * @return the value of NUM
     */
    public int getNUM() {
        return this.NUM;
    }

    /**
     * Sets the value of NUM
     *
     * @param argNUM Value to assign to this.NUM
     */
    public void setNUM(int argNUM) {
        this.NUM = argNUM;
    }

    /**
     * Gets the value of STATE
     *
     * @return the value of STATE
     */
    public int getSTATE() {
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

    /**
     * Gets the value of IS_UP
     *
     * @return the value of IS_UP
     */
    public int getIS_UP() {
        // Per the header, 0 means not listed and 1 listed. An unset IS_UP reads 0, so a bean built
        // without it looks unlisted.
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
     * Gets the value of SORT
     *
     * @return the value of SORT
     */
    public int getSORT() {
        // SORT is an int here, unlike the String SORT in BookTypeCollection.BookType, so it
        // compares numerically.
        return this.SORT;
    }

    /**
     * Sets the value of SORT
     *
     * @param argSORT Value to assign to this.SORT
     */
    public void setSORT(int argSORT) {
        this.SORT = argSORT;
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
}
