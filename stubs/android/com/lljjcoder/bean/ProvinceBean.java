package com.lljjcoder.bean;

import java.util.List;

/**
 * Stand-in for the city picker library's ProvinceBean (stubs/, not the real library): one province
 * with its cities, as the backend's provinceCityCounty list gives it (PROVINCEID, PROVINCE,
 * cityList).
 */
public class ProvinceBean {
    private String PROVINCEID;
    private String PROVINCE;
    private List<CityBean> cityList;

    public String getPROVINCEID() {
        return PROVINCEID;
    }

    public void setPROVINCEID(String PROVINCEID) {
        this.PROVINCEID = PROVINCEID;
    }

    public String getPROVINCE() {
        return PROVINCE;
    }

    public void setPROVINCE(String PROVINCE) {
        this.PROVINCE = PROVINCE;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }
}
