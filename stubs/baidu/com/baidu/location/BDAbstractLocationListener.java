// Stand-in for the Baidu location SDK's com.baidu.location.BDAbstractLocationListener (receives fixes).
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
