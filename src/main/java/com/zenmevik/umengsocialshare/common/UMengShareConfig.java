/*
 * Registers a WeChat app id and secret pair with Umeng's PlatformConfig for sharing.
 */
package com.zenmevik.umengsocialshare.common;

import com.umeng.socialize.PlatformConfig;

/**
 * 友盟分享初始化：各平台的 key
 */
public class UMengShareConfig {

	public static void init() {
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
	}
}
