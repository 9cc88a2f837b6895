package com.lljjcoder.bean;

/**
 * Stand-in for the city picker library's DistrictBean (stubs/, not the real library): one county,
 * as the backend's provinceCityCounty list gives it (AREAID, AREA).
 */
public class DistrictBean {
    private String AREAID;
    private String AREA;

    public String getAREAID() {
        return AREAID;
    }

    public void setAREAID(String AREAID) {
        this.AREAID = AREAID;
    }

    public String getAREA() {
        return AREA;
    }

    public void setAREA(String AREA) {
        this.AREA = AREA;
    }
}
