/*
 * Xiaomi push setup and fan-out. init registers the application with the push service.
 * sendToActivities repackages a push message as a local ACTION_PUSH broadcast, which BaseActivity
 * instances receive.
 */
package com.zenmevik.mipush;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * 小米推送：初始化注册，收到的消息以应用内广播 ACTION_PUSH 交给存活的 Activity
 */
public class MiPushConfig {

	public static final String ACTION_PUSH = "com.zenmevik.mipush.PUSH";

	public static void init(Application application, String appId, String appKey) {
		MiPushClient.registerPush(application, appId, appKey);
	}

	/**
	 * kind：received（通知到达）、opened（通知被点开）、message（透传）；有接收者时返回 true
	 */
	public static boolean sendToActivities(Context context, String kind, MiPushMessage message) {
		// The extra keys must match those read by BaseActivity's receiver: kind, id, message,
		// platform, memo and memo2.
		Intent intent = new Intent(ACTION_PUSH)
				.putExtra("kind", kind)
				.putExtra("id", message.getMessageId())
				.putExtra("message", message.getContent())
				.putExtra("platform", "xiaomi")
				.putExtra("memo", message.getTitle())
				.putExtra("memo2", message.getDescription());
		// LocalBroadcastManager returns false when no registered receiver matched; MiPushReceiver
		// uses that result to decide whether to launch the app.
		return LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
