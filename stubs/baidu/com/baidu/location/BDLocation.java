// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (a location fix); only what the app reads.
package com.baidu.location;

public class BDLocation {

    /** The SDK's value for an unknown coordinate. */
    public static final double UNKNOWN = 4.9E-324;

    String city, district, province, street;
    double longitude = UNKNOWN, latitude = UNKNOWN;

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince() {
        return province;
    }

    public String getStreet() {
        return street;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
