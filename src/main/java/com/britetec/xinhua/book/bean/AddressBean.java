/*
 * Holds one shipping address: contact name and phone, province, city and county each as an ID plus
 * a name, street address, zip code and a default flag. It is Serializable, so it can be passed in
 * Intent extras or a Bundle. IS_DEFAULT is the only field with a setter.
 */
package com.britetec.xinhua.book.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressBean implements Serializable {
    private String ID;
    private String LINK_NAME;
    private String LINK_PHONE;
    private String PROVINCE_ID;
    private String PROVINCE_NAME;
    private String CITY_ID;
    private String CITY_NAME;
    private String COUNTY_ID;
    private String COUNTY_NAME;
    private String ADDRESS;
    private String ZIP_CODE;
    /**
     * 是否默认地址 0否 1是
     */
    private int IS_DEFAULT;

    public String getID() {
        return ID;
    }

    public String getLINK_NAME() {
        return LINK_NAME;
    }

    public String getLINK_PHONE() {
        return LINK_PHONE;
    }

    public String getPROVINCE_ID() {
        return PROVINCE_ID;
    }

    public String getPROVINCE_NAME() {
        return PROVINCE_NAME;
    }

    public String getCITY_ID() {
        return CITY_ID;
    }

    public String getCITY_NAME() {
        return CITY_NAME;
    }

    public String getCOUNTY_ID() {
        return COUNTY_ID;
    }

    public String getCOUNTY_NAME() {
        return COUNTY_NAME;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public String getZIP_CODE() {
        return ZIP_CODE;
    }

    public int getIS_DEFAULT() {
        return IS_DEFAULT;
    }

    /**
     * Changes only this object's flag; it does not clear the flag on other addresses.
     */
    public void setIS_DEFAULT(int IS_DEFAULT) {
        this.IS_DEFAULT = IS_DEFAULT;
    }
}
