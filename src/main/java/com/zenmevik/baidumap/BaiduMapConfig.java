/*
 * Start-up hook that sets the Baidu location SDK's privacy-agreement flag to true, ahead of any
 * LocationClient being built.
 */
package com.zenmevik.baidumap;

import android.app.Application;

import com.baidu.location.LocationClient;

/**
 * 百度定位初始化（在 Application.onCreate 中调用）
 */
public class BaiduMapConfig {

	public static void init(Application application) {
		// 同意隐私政策后才能创建 LocationClient
		LocationClient.setAgreePrivacy(true);
	}
}
