// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (the client's settings).
package com.baidu.location;

public class LocationClientOption {

    boolean needAddress;
    String coorType = "gcj02";

    /**
     * Only stored here; in the Baidu SDK this flag makes location results carry an address.
     */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }
}
