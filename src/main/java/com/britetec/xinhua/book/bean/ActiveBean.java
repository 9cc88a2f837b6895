package com.britetec.xinhua.book.bean;

import java.io.Serializable;

/**
 * Plain data holder for one activity; every field starts at its Java default, null for strings and
 * 0 for numbers, until a setter or deserialization fills it. It implements Serializable without
 * declaring serialVersionUID, so the runtime derives one from the class shape. Adding, removing or
 * renaming a field or method changes that id, and a stream written with the earlier shape then
 * fails to read with InvalidClassException.
 */
public class ActiveBean implements Serializable {


    /**
     * 活动ID
     */
    private String ID;
    /**
     * ACT_LABEL
     */
    private String ACT_LABEL;
    /**
     * ACTIVITY_TIME
     * 活动时间
     */
    private String ACTIVITY_TIME;
    /**
     * ACTIVITY_VIDEO
     * 视频链接
     */
    private String ACTIVITY_VIDEO;
    /**
     * ADDRESS
     * 活动地点
     */
    private String ADDRESS;
    /**
     * BANNER_ONE	jpg				Y
     */
    private String BANNER_ONE;
    /**
     * BANNER_TWO	jpg				N
     */
    private String BANNER_TWO;
    /**
     * BANNER_THREE	jpg				N
     */
    private String BANNER_THREE;
    /**
     * CITY_ID	活动所在区域id
     */
    private String CITY_ID;
    /**
     * CITY_NAME	活动所在城市
     */
    private String CITY_NAME;
    /**
     * CODE, like every String here, stays null when never set, not empty, so callers must check
     * for null before using it.
     */
    private String CODE;
    /**
     * COLLECTION_NUM	收藏次数
     */
    private int COLLECTION_NUM;
    /**
     * CONTENT	活动内容
     */
    private String CONTENT;
    /**
     * The county, province and city ids and names are independent fields. Nothing here keeps an id
     * and its name in step, so setting one leaves the other as it was.
     */
    private String COUNTY_ID;
    private String COUNTY_NAME;
    /**
     * 创建时间
     */
    private String CREATETIME;
    /**
     * IMAGE 活动缩略图
     */
    private String IMAGE;
    /**
     * INFODETAILURL	在线活动详情地址
     */
    private String INFODETAILURL;
    /**
     * IS_FREE	是否免费  0-不免费，1-免费
     */
    private int IS_FREE;
    /**
     * PRICE 	价格
     */
    private double PRICE;
    private String PROVINCE_ID;
    private String PROVINCE_NAME;
    /**
     * The getter and setter keep the trailing underscore, so renaming the field means renaming
     * getROWNUM_ and setROWNUM_ with it.
     */
    private int ROWNUM_;
    private String SHOP_ID;
    /**
     * SIGN_NUM	报名次数
     */
    private int SIGN_NUM;
    /**
     * SIGN_QR_CODE	报名二维码
     */
    private String SIGN_QR_CODE;

    /**
     * 活动限定人数
     */
    private int LIMIT_NUM;
    /**
     * 报名ID
     */
    private String signId;

    /**
     * STATUS
     * 活动状态
     */
    private int STATUS;
    /**
     * TITLE	活动标题
     */
    private String TITLE;

    /**
     * 活动分享的url
     */
    private String shareUrl;

    /**
     * 活动分享的介绍
     */
    private String shareUrlIntro;


    /**
     * LIMIT_NUM has a getter but no setter. Only deserialization or reflection can fill it;
     * otherwise a new bean reports 0, which looks the same as a stored limit of 0.
     */
    public int getLIMIT_NUM() {
        return LIMIT_NUM;
    }

    /**
     * signId, shareUrl and shareUrlIntro are camelCase while the other fields are upper case. Each
     * getter and setter name tracks its own field's spelling exactly.
     */
    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrlIntro() {
        return shareUrlIntro;
    }

    public void setShareUrlIntro(String shareUrlIntro) {
        this.shareUrlIntro = shareUrlIntro;
    }

    /**
     * Gets the value of ACT_LABEL
     *
     * @return the value of ACT_LABEL
     */
    public String getACT_LABEL() {
        return this.ACT_LABEL;
    }

    /**
     * Sets the value of ACT_LABEL
     *
     * @param argACT_LABEL Value to assign to this.ACT_LABEL
     */
    public void setACT_LABEL(String argACT_LABEL) {
        this.ACT_LABEL = argACT_LABEL;
    }

    /**
     * Gets the value of ACTIVITY_TIME
     *
     * @return the value of ACTIVITY_TIME
     */
    public String getACTIVITY_TIME() {
        return this.ACTIVITY_TIME;
    }

    /**
     * Sets the value of ACTIVITY_TIME
     *
     * @param argACTIVITY_TIME Value to assign to this.ACTIVITY_TIME
     */
    public void setACTIVITY_TIME(String argACTIVITY_TIME) {
        this.ACTIVITY_TIME = argACTIVITY_TIME;
    }

    /**
     * Gets the value of ACTIVITY_VIDEO
     *
     * @return the value of ACTIVITY_VIDEO
     */
    public String getACTIVITY_VIDEO() {
        return this.ACTIVITY_VIDEO;
    }

    /**
     * Sets the value of ACTIVITY_VIDEO
     *
     * @param argACTIVITY_VIDEO Value to assign to this.ACTIVITY_VIDEO
     */
    public void setACTIVITY_VIDEO(String argACTIVITY_VIDEO) {
        this.ACTIVITY_VIDEO = argACTIVITY_VIDEO;
    }

    /**
     * Gets the value of ADDRESS
     *
     * @return the value of ADDRESS
     */
    public String getADDRESS() {
        return this.ADDRESS;
    }

    /**
     * Sets the value of ADDRESS
     *
     * @param argADDRESS Value to assign to this.ADDRESS
     */
    public void setADDRESS(String argADDRESS) {
        this.ADDRESS = argADDRESS;
    }

    /**
     * Gets the value of BANNER_ONE
     *
     * @return the value of BANNER_ONE
     */
    public String getBANNER_ONE() {
        return this.BANNER_ONE;
    }

    /**
     * Sets the value of BANNER_ONE
     *
     * @param argBANNER_ONE Value to assign to this.BANNER_ONE
     */
    public void setBANNER_ONE(String argBANNER_ONE) {
        this.BANNER_ONE = argBANNER_ONE;
    }

    /**
     * Gets the value of BANNER_TWO
     *
     * @return the value of BANNER_TWO
     */
    public String getBANNER_TWO() {
        return this.BANNER_TWO;
    }

    /**
     * Sets the value of BANNER_TWO
     *
     * @param argBANNER_TWO Value to assign to this.BANNER_TWO
     */
    public void setBANNER_TWO(String argBANNER_TWO) {
        this.BANNER_TWO = argBANNER_TWO;
    }

    /**
     * Gets the value of BANNER_THREE
     *
     * @return the value of BANNER_THREE
     */
    public String getBANNER_THREE() {
        return this.BANNER_THREE;
    }

    /**
     * Sets the value of BANNER_THREE
     *
     * @param argBANNER_THREE Value to assign to this.BANNER_THREE
     */
    public void setBANNER_THREE(String argBANNER_THREE) {
        this.BANNER_THREE = argBANNER_THREE;
    }

    /**
     * Gets the value of CITY_ID
     *
     * @return the value of CITY_ID
     */
    public String getCITY_ID() {
        return this.CITY_ID;
    }

    /**
     * Sets the value of CITY_ID
     *
     * @param argCITY_ID Value to assign to this.CITY_ID
     */
    public void setCITY_ID(String argCITY_ID) {
        this.CITY_ID = argCITY_ID;
    }

    /**
     * Gets the value of CITY_NAME
     *
     * @return the value of CITY_NAME
     */
    public String getCITY_NAME() {
        return this.CITY_NAME;
    }

    /**
     * Sets the value of CITY_NAME
     *
     * @param argCITY_NAME Value to assign to this.CITY_NAME
     */
    public void setCITY_NAME(String argCITY_NAME) {
        this.CITY_NAME = argCITY_NAME;
    }

    /**
     * Gets the value of CODE
     *
     * @return the value of CODE
     */
    public String getCODE() {
        return this.CODE;
    }

    /**
     * Sets the value of CODE
     *
     * @param argCODE Value to assign to this.CODE
     */
    public void setCODE(String argCODE) {
        this.CODE = argCODE;
    }

    /**
     * Gets the value of COLLECTION_NUM
     *
     * @return the value of COLLECTION_NUM
     */
    public int getCOLLECTION_NUM() {
        return this.COLLECTION_NUM;
    }

    /**
     * Sets the value of COLLECTION_NUM
     *
     * @param argCOLLECTION_NUM Value to assign to this.COLLECTION_NUM
     */
    public void setCOLLECTION_NUM(int argCOLLECTION_NUM) {
        this.COLLECTION_NUM = argCOLLECTION_NUM;
    }

    /**
     * Gets the value of CONTENT
     *
     * @return the value of CONTENT
     */
    public String getCONTENT() {
        return this.CONTENT;
    }

    /**
     * Sets the value of CONTENT
     *
     * @param argCONTENT Value to assign to this.CONTENT
     */
    public void setCONTENT(String argCONTENT) {
        this.CONTENT = argCONTENT;
    }

    /**
     * Gets the value of COUNTY_ID
     *
     * @return the value of COUNTY_ID
     */
    public String getCOUNTY_ID() {
        return this.COUNTY_ID;
    }

    /**
     * Sets the value of COUNTY_ID
     *
     * @param argCOUNTY_ID Value to assign to this.COUNTY_ID
     */
    public void setCOUNTY_ID(String argCOUNTY_ID) {
        this.COUNTY_ID = argCOUNTY_ID;
    }

    /**
     * Gets the value of COUNTY_NAME
     *
     * @return the value of COUNTY_NAME
     */
    public String getCOUNTY_NAME() {
        return this.COUNTY_NAME;
    }

    /**
     * Sets the value of COUNTY_NAME
     *
     * @param argCOUNTY_NAME Value to assign to this.COUNTY_NAME
     */
    public void setCOUNTY_NAME(String argCOUNTY_NAME) {
        this.COUNTY_NAME = argCOUNTY_NAME;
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
     * Gets the value of INFODETAILURL
     *
     * @return the value of INFODETAILURL
     */
    public String getINFODETAILURL() {
        return this.INFODETAILURL;
    }

    /**
     * Sets the value of INFODETAILURL
     *
     * @param argINFODETAILURL Value to assign to this.INFODETAILURL
     */
    public void setINFODETAILURL(String argINFODETAILURL) {
        this.INFODETAILURL = argINFODETAILURL;
    }

    /**
     * Gets the value of IS_FREE
     *
     * @return the value of IS_FREE
     */
    public int getIS_FREE() {
        // Per the field comment, 0 means not free and 1 means free. An int starts at 0, so a bean
        // whose IS_FREE was never set reads as not free. Values other than 0 and 1 are stored
        // unchecked.
        return this.IS_FREE;
    }

    /**
     * Sets the value of IS_FREE
     *
     * @param argIS_FREE Value to assign to this.IS_FREE
     */
    public void setIS_FREE(int argIS_FREE) {
        this.IS_FREE = argIS_FREE;
    }

    /**
     * Gets the value of PRICE
     *
     * @return the value of PRICE
     */
    public double getPRICE() {
        // PRICE is stored as given, negatives included, and is not tied to IS_FREE, so a free
        // activity may still carry a nonzero price. A double cannot hold most decimal fractions
        // exactly: 0.1 + 0.2 gives 0.30000000000000004. Round before display or compare with a
        // tolerance.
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
     * Gets the value of PROVINCE_ID
     *
     * @return the value of PROVINCE_ID
     */
    public String getPROVINCE_ID() {
        return this.PROVINCE_ID;
    }

    /**
     * Sets the value of PROVINCE_ID
     *
     * @param argPROVINCE_ID Value to assign to this.PROVINCE_ID
     */
    public void setPROVINCE_ID(String argPROVINCE_ID) {
        this.PROVINCE_ID = argPROVINCE_ID;
    }

    /**
     * Gets the value of PROVINCE_NAME
     *
     * @return the value of PROVINCE_NAME
     */
    public String getPROVINCE_NAME() {
        return this.PROVINCE_NAME;
    }

    /**
     * Sets the value of PROVINCE_NAME
     *
     * @param argPROVINCE_NAME Value to assign to this.PROVINCE_NAME
     */
    public void setPROVINCE_NAME(String argPROVINCE_NAME) {
        this.PROVINCE_NAME = argPROVINCE_NAME;
    }

    /**
     * Gets the value of ROWNUM_
     *
     * @return the value of ROWNUM_
     */
    public int getROWNUM_() {
        return this.ROWNUM_;
    }

    /**
     * Sets the value of ROWNUM_
     *
     * @param argROWNUM_ Value to assign to this.ROWNUM_
     */
    public void setROWNUM_(int argROWNUM_) {
        this.ROWNUM_ = argROWNUM_;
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
     * Gets the value of SIGN_NUM
     *
     * @return the value of SIGN_NUM
     */
    public int getSIGN_NUM() {
        // SIGN_NUM and COLLECTION_NUM are plain counters with no bounds check. Nothing here keeps
        // SIGN_NUM within LIMIT_NUM.
        return this.SIGN_NUM;
    }

    /**
     * Sets the value of SIGN_NUM
     *
     * @param argSIGN_NUM Value to assign to this.SIGN_NUM
     */
    public void setSIGN_NUM(int argSIGN_NUM) {
        this.SIGN_NUM = argSIGN_NUM;
    }

    /**
     * Gets the value of SIGN_QR_CODE
     *
     * @return the value of SIGN_QR_CODE
     */
    public String getSIGN_QR_CODE() {
        return this.SIGN_QR_CODE;
    }

    /**
     * Sets the value of SIGN_QR_CODE
     *
     * @param argSIGN_QR_CODE Value to assign to this.SIGN_QR_CODE
     */
    public void setSIGN_QR_CODE(String argSIGN_QR_CODE) {
        this.SIGN_QR_CODE = argSIGN_QR_CODE;
    }

    /**
     * Gets the value of STATUS
     *
     * @return the value of STATUS
     */
    public int getSTATUS() {
        // STATUS is stored unchecked; a bean that never had it set reads 0.
        return this.STATUS;
    }

    /**
     * Sets the value of STATUS
     *
     * @param argSTATUS Value to assign to this.STATUS
     */
    public void setSTATUS(int argSTATUS) {
        this.STATUS = argSTATUS;
    }

    /**
     * Gets the value of TITLE
     *
     * @return the value of TITLE
     */
    public String getTITLE() {
        return this.TITLE;
    }

    /**
     * Sets the value of TITLE
     *
     * @param argTITLE Value to assign to this.TITLE
     */
    public void setTITLE(String argTITLE) {
        this.TITLE = argTITLE;
    }
}
