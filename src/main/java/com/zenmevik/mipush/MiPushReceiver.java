/*
 * Xiaomi push callbacks: each one forwards its message through MiPushConfig.sendToActivities,
 * tagged received, opened or message.
 */
package com.zenmevik.mipush;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送接收器：到达、点开、透传的消息交给存活的 Activity；点开时 app 未运行则启动 app
 */
public class MiPushReceiver extends PushMessageReceiver {

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		MiPushConfig.sendToActivities(context, "received", message);
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		// No live activity took the click, so the package's launch intent is started instead.
		if (!MiPushConfig.sendToActivities(context, "opened", message)) {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			// NEW_TASK is required because a receiver context is not an Activity; a null launch
			// intent is skipped.
			if (intent != null) context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		MiPushConfig.sendToActivities(context, "message", message);
	}
}
