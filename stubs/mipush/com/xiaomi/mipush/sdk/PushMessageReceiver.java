// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.PushMessageReceiver. The push service delivers a message
// by an intent to the app's receiver: extra "mipush_payload" (a MiPushMessage) and "mipush_type" ("arrived",
// "clicked" or "passthrough"), turned here into the matching call.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String EXTRA_PAYLOAD = "mipush_payload";
    public static final String EXTRA_TYPE = "mipush_type";

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_PAYLOAD);
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (message == null || type == null) return;
        switch (type) {
            case "arrived":
                onNotificationMessageArrived(context, message);
                break;
            case "clicked":
                onNotificationMessageClicked(context, message);
                break;
            case "passthrough":
                onReceivePassThroughMessage(context, message);
                break;
        }
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }
}
