/*
 * Turns the Umeng SDK's log output on or off to match the debug flag.
 */
package com.zenmevik.umenganalytics;

import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟统计初始化：debug 时打开日志
 */
public class UMengAnalyticsConfig {

	public static void init(boolean debug) {
		UMConfigure.setLogEnabled(debug);
	}
}
