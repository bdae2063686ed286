/*
 * Wraps a Baidu LocationClient for subclasses. init builds the client with address lookup and
 * bd09ll coordinates and routes every fix to the abstract onLocationReceive. startLocation and
 * stopLocation then control it, and both do nothing before init because they check the client for
 * null.
 */
package com.zenmevik.baidumap;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：init 后 startLocation，定位结果交给 onLocationReceive
 */
public abstract class BaseBaiduLocation {

	private LocationClient locationClient;

	protected abstract void onLocationReceive(BDLocation bdLocation);

	public void init(Context context) {
		// The application context keeps the client from holding on to a short-lived Activity
		// passed in.
		locationClient = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDAbstractLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				onLocationReceive(location);
			}
		});
	}

	public void startLocation() {
		// The isStarted check stops a second start on a running client.
		if (locationClient != null && !locationClient.isStarted()) locationClient.start();
	}

	public void stopLocation() {
		if (locationClient != null) locationClient.stop();
	}
}
