// Stand-in for the maker's location component: the province and city of a location fix.
package com.jh.common.location;

public class LocationInfo {

    private final String province;
    private final String city;

    LocationInfo(String province, String city) {
        this.province = province;
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
