/*
 * Keeps only the default province, city and county names; the library's CityConfig.Builder also
 * takes display options such as the title, which this stub does not have.
 */
package com.lljjcoder.citywheel;

/**
 * Stand-in for the city picker library's CityConfig (stubs/, not the real library): the province,
 * city and county names the picker opens on.
 */
public class CityConfig {
    private final String defaultProvinceName;
    private final String defaultCityName;
    private final String defaultDistrictName;

    private CityConfig(Builder builder) {
        defaultProvinceName = builder.province;
        defaultCityName = builder.city;
        defaultDistrictName = builder.district;
    }

    public String getDefaultProvinceName() {
        return defaultProvinceName;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }

    public String getDefaultDistrictName() {
        return defaultDistrictName;
    }

    public static class Builder {
        private String province;
        private String city;
        private String district;

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
