/*
 * Groups home-page ad data: five single AD slots in separate fields plus a list of banner ADs,
 * each with a plain getter and setter. The nested AD class holds one ad's fields. Its TYPE code
 * and its DETAILURL are stored side by side. No method here reads, checks or combines these
 * values; each is stored and returned exactly as given.
 */
package com.britetec.xinhua.book.bean;

import java.util.List;

public class HomeAdBean {
    /**
     * Each single slot holds one AD object, or null until its setter is called.
     */
    private AD msAds;
    private AD tgAds;
    private AD cxphAds;
    private AD zbtjAds;
    private AD thAds;
    /**
     * The setter stores the given list reference directly, so later changes to that list show
     * through the getter; the list may be null or empty.
     */
    private List<AD> bannerList;

    public AD getThAds() {
        return thAds;
    }

    public void setThAds(AD thAds) {
        this.thAds = thAds;
    }

    public List<AD> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<AD> bannerList) {
        this.bannerList = bannerList;
    }

    public AD getMsAds() {
        return msAds;
    }

    public void setMsAds(AD msAds) {
        this.msAds = msAds;
    }

    public AD getTgAds() {
        return tgAds;
    }

    public void setTgAds(AD tgAds) {
        this.tgAds = tgAds;
    }

    public AD getCxphAds() {
        return cxphAds;
    }

    public void setCxphAds(AD cxphAds) {
        this.cxphAds = cxphAds;
    }

    public AD getZbtjAds() {
        return zbtjAds;
    }

    public void setZbtjAds(AD zbtjAds) {
        this.zbtjAds = zbtjAds;
    }

    /**
     * AD is a static nested class, so it can be created without a HomeAdBean instance; every field
     * is private with a plain getter and setter pair.
     */
    public static class AD {

        /**
         * CLICK_NUM	点击次数
         */
        private int CLICK_NUM;
        /**
         * CONTENT	介绍
         */
        private String CONTENT;
        /**
         * CREATETIME	创建时间
         */
        private String CREATETIME;

        /**
         * ID	ID
         */
        private String ID;
        /**
         * IMAGE	图片路径
         */
        private String IMAGE;
        /**
         * OBJECT_ID 	对象ID
         */
        private String OBJECT_ID;
        /**
         * POSITION	位置
         */
        private int POSITION;

        /**
         * PUT_TIME	投放时间
         */
        private String PUT_TIME;

        /**
         * SHOP_ID is a String, like ID and OBJECT_ID; nothing in this class ties it to any other
         * record.
         */
        private String SHOP_ID;

        /**
         * SORT	排序
         */
        private int SORT;

        /**
         * STATE	状态  0-不使用    1-使用
         */
        private int STATE;

        /**
         * TITLE	标题
         */
        private String TITLE;

        /**
         * TYPE	0-本地资源	  1-外部  2-活动  3-测试用纸
         */
        private int TYPE;

        /**
         * DETAILURL	如果type 为1  2  则写跳转地址  若type为0  3  则为null
         */
        private String DETAILURL;

        public String getID() {
            return this.ID;
        }

        public void setID(String argID) {
            this.ID = argID;
        }

        public String getTITLE() {
            return this.TITLE;
        }

        public void setTITLE(String argTITLE) {
            this.TITLE = argTITLE;
        }

        public String getIMAGE() {
            return this.IMAGE;
        }

        public void setIMAGE(String argIMAGE) {
            this.IMAGE = argIMAGE;
        }

        /**
         * TYPE is a plain int with no range check, so values outside the codes 0 to 3 listed on
         * the field pass through unchanged.
         */
        public int getTYPE() {
            return this.TYPE;
        }

        public void setTYPE(int argTYPE) {
            this.TYPE = argTYPE;
        }

        /**
         * DETAILURL is independent of TYPE here: setting one neither changes nor clears the other,
         * so callers keep the two consistent.
         */
        public String getDETAILURL() {
            return this.DETAILURL;
        }

        public void setDETAILURL(String argDETAILURL) {
            this.DETAILURL = argDETAILURL;
        }

        public String getOBJECT_ID() {
            return this.OBJECT_ID;
        }

        public void setOBJECT_ID(String argOBJECT_ID) {
            this.OBJECT_ID = argOBJECT_ID;
        }

        /**
         * CLICK_NUM is only stored and returned; nothing here increments it.
         */
        public int getCLICK_NUM() {
            return this.CLICK_NUM;
        }

        public void setCLICK_NUM(int argCLICK_NUM) {
            this.CLICK_NUM = argCLICK_NUM;
        }

        public String getCONTENT() {
            return this.CONTENT;
        }

        public void setCONTENT(String argCONTENT) {
            this.CONTENT = argCONTENT;
        }

        public String getCREATETIME() {
            return this.CREATETIME;
        }

        public void setCREATETIME(String argCREATETIME) {
            this.CREATETIME = argCREATETIME;
        }

        public int getPOSITION() {
            return this.POSITION;
        }

        public void setPOSITION(int argPOSITION) {
            this.POSITION = argPOSITION;
        }

        public int getSORT() {
            return this.SORT;
        }

        public void setSORT(int argSORT) {
            this.SORT = argSORT;
        }

        /**
         * STATE is also an unchecked int; the 0 and 1 meanings noted on the field are not enforced
         * by this setter.
         */
        public int getSTATE() {
            return this.STATE;
        }

        public void setSTATE(int argSTATE) {
            this.STATE = argSTATE;
        }

        public String getSHOP_ID() {
            return this.SHOP_ID;
        }

        public void setSHOP_ID(String argSHOP_ID) {
            this.SHOP_ID = argSHOP_ID;
        }

        public String getPUT_TIME() {
            return this.PUT_TIME;
        }

        public void setPUT_TIME(String argPUT_TIME) {
            this.PUT_TIME = argPUT_TIME;
        }
    }
}
