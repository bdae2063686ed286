// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient. There is no device here: start()
// reports, on the main looper, the fix that system properties hold: baidu.location.city, .district, .province,
// .street (the address, when the option asks for it), .longitude, .latitude; nothing when the city and both
// coordinates are unset.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static boolean agreePrivacy;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /** As the SDK: must be agreed before a client is made. */
    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public LocationClient(Context context) {
        if (!agreePrivacy) throw new IllegalStateException("LocationClient.setAgreePrivacy(true) first");
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = readFix();
                if (!started || location == null) return;
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private BDLocation readFix() {
        String city = System.getProperty("baidu.location.city");
        String lng = System.getProperty("baidu.location.longitude"), lat = System.getProperty("baidu.location.latitude");
        if (city == null && lng == null && lat == null) return null;
        BDLocation location = new BDLocation();
        if (lng != null) location.longitude = Double.parseDouble(lng);
        if (lat != null) location.latitude = Double.parseDouble(lat);
        if (option.needAddress) {
            location.city = city;
            location.district = System.getProperty("baidu.location.district");
            location.province = System.getProperty("baidu.location.province");
            location.street = System.getProperty("baidu.location.street");
        }
        return location;
    }
}
