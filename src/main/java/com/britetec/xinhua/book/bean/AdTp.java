/*
 * Holds one startup popup ad. It has getters only, so fields are set outside this class's methods,
 * and the meaning of OBJECT_ID or DETAILURL depends on TYPE.
 */
package com.britetec.xinhua.book.bean;

/**
 * 启动弹窗广告（initProgram 的 advMap）
 */
public class AdTp {
    private String ID;
    /**
     * 0网页 1图书 2活动 3优惠券
     */
    private int TYPE;
    private String IMAGE;
    /**
     * 图书或活动ID
     */
    private String OBJECT_ID;
    /**
     * 网页地址
     */
    private String DETAILURL;

    public String getID() {
        return ID;
    }

    public int getTYPE() {
        return TYPE;
    }

    public String getIMAGE() {
        return IMAGE;
    }

    public String getOBJECT_ID() {
        return OBJECT_ID;
    }

    public String getDETAILURL() {
        return DETAILURL;
    }
}
