/*
 * Carries one shop's location and identity data as a serializable value object whose getters and
 * setters pass each field straight through without validation.
 */
package com.britetec.xinhua.book.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class shape; adding, removing or retyping a field can make earlier serialized instances
 * unreadable.
 */
public class ShopBean implements Serializable {

    private String ADDRESS;
    /**
     * IDs and their display names are stored side by side (CITY_ID with CITY_NAME, COUNTY_ID with
     * COUNTY_NAME), and nothing here keeps each pair in agreement.
     */
    private String CITY_ID;
    private String CITY_NAME;
    private String COUNTY_ID;
    private String COUNTY_NAME;
    private String ERP_SHOP_ID;
    private String ID;
    /**
     * MAPX and MAPY are doubles that default to 0.0, so an unset position reads the same as the
     * point (0, 0).
     */
    private double MAPX;
    private double MAPY;
    private String NAME;
    private String NAME_ABB;
    private String SHOP_CODE;
    /**
     * STATE is a String, unlike the int STATE in SpecialTopicBean, so comparisons against it must
     * use equals rather than ==.
     */
    private String STATE;

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getCITY_ID() {
        return CITY_ID;
    }

    public void setCITY_ID(String CITY_ID) {
        this.CITY_ID = CITY_ID;
    }

    public String getCITY_NAME() {
        return CITY_NAME;
    }

    public void setCITY_NAME(String CITY_NAME) {
        this.CITY_NAME = CITY_NAME;
    }

    public String getCOUNTY_ID() {
        return COUNTY_ID;
    }

    public void setCOUNTY_ID(String COUNTY_ID) {
        this.COUNTY_ID = COUNTY_ID;
    }

    public String getCOUNTY_NAME() {
        return COUNTY_NAME;
    }

    public void setCOUNTY_NAME(String COUNTY_NAME) {
        this.COUNTY_NAME = COUNTY_NAME;
    }

    public String getERP_SHOP_ID() {
        return ERP_SHOP_ID;
    }

    public void setERP_SHOP_ID(String ERP_SHOP_ID) {
        this.ERP_SHOP_ID = ERP_SHOP_ID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public double getMAPX() {
        return MAPX;
    }

    public void setMAPX(double MAPX) {
        this.MAPX = MAPX;
    }

    public double getMAPY() {
        return MAPY;
    }

    public void setMAPY(double MAPY) {
        this.MAPY = MAPY;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getNAME_ABB() {
        return NAME_ABB;
    }

    public void setNAME_ABB(String NAME_ABB) {
        this.NAME_ABB = NAME_ABB;
    }

    public String getSHOP_CODE() {
        return SHOP_CODE;
    }

    public void setSHOP_CODE(String SHOP_CODE) {
        this.SHOP_CODE = SHOP_CODE;
    }

    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

}
