/*
 * Logged-in user's profile as returned by the login and user info requests. Everything is
 * read-only except nickname, icon and sex, which have setters so those three can change locally.
 * AppConfig reads the shop id and name when it resolves the current shop.
 */
package com.britetec.xinhua.book.bean;

/**
 * 登录用户（login / userInfo 返回），整段 json 缓存在 "sp_user"
 */
public class User {
    private String ID;
    private String PHONE;
    private String NICK_NAME;
    private String ICON;
    /**
     * 性别 0男 1女
     */
    private int SEX;
    /**
     * 注册时选的门店
     */
    private String SHOP_ID;
    private String SHOP_NAME;
    /**
     * 聚合页地址（网页打开）
     */
    private String jhToken;

    public String getID() {
        return ID;
    }

    public String getPHONE() {
        return PHONE;
    }

    public String getNICK_NAME() {
        return NICK_NAME;
    }

    public void setNICK_NAME(String NICK_NAME) {
        this.NICK_NAME = NICK_NAME;
    }

    public String getICON() {
        return ICON;
    }

    public void setICON(String ICON) {
        this.ICON = ICON;
    }

    public int getSEX() {
        return SEX;
    }

    public void setSEX(int SEX) {
        this.SEX = SEX;
    }

    public String getSHOP_ID() {
        return SHOP_ID;
    }

    public String getSHOP_NAME() {
        return SHOP_NAME;
    }

    public String getJhToken() {
        return jhToken;
    }
}
