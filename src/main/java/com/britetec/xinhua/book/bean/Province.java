/*
 * Province, city and district tree loaded from the asset JSON files: each Province holds its
 * cities and each City holds its districts. Only City has setters, for CID and the city name. So a
 * city entry can be renumbered or relabelled after loading, while everything else stays as read.
 */
package com.britetec.xinhua.book.bean;

import java.util.List;

/**
 * 省市区（assets 下的 city.json / shandong.json）
 */
public class Province {
    private String PROVINCEID;
    private String PROVINCE;
    private List<City> cityList;

    public String getPROVINCEID() {
        return PROVINCEID;
    }

    public String getPROVINCE() {
        return PROVINCE;
    }

    public List<City> getCityList() {
        return cityList;
    }

    /**
     * A city with its district list. The integer CID is kept apart from the string CITYID.
     */
    public static class City {
        /**
         * 序号，-1 表示“全部”
         */
        private int CID;
        private String CITYID;
        private String CITY;
        private List<Country> countyList;

        public int getCID() {
            return CID;
        }

        public void setCID(int CID) {
            this.CID = CID;
        }

        public String getCITYID() {
            return CITYID;
        }

        public String getCITY() {
            return CITY;
        }

        public void setCITY(String CITY) {
            this.CITY = CITY;
        }

        public List<Country> getCountyList() {
            return countyList;
        }

        /**
         * 区县
         */
        public static class Country {
            private String AREAID;
            private String AREA;

            public String getAREAID() {
                return AREAID;
            }

            public String getAREA() {
                return AREA;
            }
        }
    }
}
