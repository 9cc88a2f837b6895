/*
 * Read-only promotion news item with an id, title, image, creation time and a detail page address.
 * It has getters only and no way to change values once loaded.
 */
package com.britetec.xinhua.book.bean;

/**
 * 促销资讯
 */
public class InfoBean {
    private String ID;
    private String TITLE;
    /**
     * 详情网页
     */
    private String INFODETAILURL;
    private String IMAGE;
    private String CREATETIME;

    public String getID() {
        return ID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getINFODETAILURL() {
        return INFODETAILURL;
    }

    public String getIMAGE() {
        return IMAGE;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }
}
