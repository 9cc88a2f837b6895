/*
 * Holds one set of start-up settings as plain private fields behind getters and setters, with no
 * logic, validation or shared state between members. Each getter returns the stored field
 * unchanged, and any field never assigned reads as null.
 */
package com.britetec.xinhua.book.bean;

public class InitBean {
    private String shopName;
    private String registerUrl;
    private String aboutUrl;
    private String qiniuUrl;
    private String shopId;
    private ApkVersion apkVersion;
    /**
     * Exposed only through a getter, so code using this class's methods can read it but never
     * change it; unless it is assigned some other way, it reads as null.
     */
    private AdTp advMap;
    /**
     * Kept as text, so a caller that needs a number must parse it and cope with null or
     * non-numeric values.
     */
    private String jhts; //聚合天数
    private String activityRemark;

    public String getJhts() {
        return jhts;
    }

    public void setJhts(String jhts) {
        this.jhts = jhts;
    }

    public AdTp getAdvMap() {
        return advMap;
    }

    public ApkVersion getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(ApkVersion apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getQiniuUrl() {
        return qiniuUrl;
    }

    public void setQiniuUrl(String qiniuUrl) {
        this.qiniuUrl = qiniuUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public String getAboutUrl() {
        return aboutUrl;
    }

    public void setAboutUrl(String aboutUrl) {
        this.aboutUrl = aboutUrl;
    }

    public String getActivityRemark() {
        return activityRemark;
    }

    public void setActivityRemark(String activityRemark) {
        this.activityRemark = activityRemark;
    }
}
