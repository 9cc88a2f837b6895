package com.lljjcoder.bean;

import java.util.List;

/**
 * Stand-in for the city picker library's CityBean (stubs/, not the real library): one city with
 * its counties, as the backend's provinceCityCounty list gives it (CITYID, CITY, countyList).
 */
public class CityBean {
    private String CITYID;
    private String CITY;
    private List<DistrictBean> countyList;

    public String getCITYID() {
        return CITYID;
    }

    public void setCITYID(String CITYID) {
        this.CITYID = CITYID;
    }

    public String getCITY() {
        return CITY;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    public List<DistrictBean> getCountyList() {
        return countyList;
    }
}
