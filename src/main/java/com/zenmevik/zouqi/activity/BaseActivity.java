/*
 * Base Activity for the app. It registers a local receiver for MiPushConfig.ACTION_PUSH in
 * onCreate and removes it in onDestroy, so push broadcasts reach only live activities. Each
 * broadcast is dispatched by its kind extra to one of three empty hooks that subclasses override.
 * getMyApplication casts the Application to MyApplication.
 */
package com.zenmevik.zouqi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.drasalin.activity.AbstractBaseActivity;
import com.zenmevik.mipush.MiPushConfig;
import com.zenmevik.zouqi.global.MyApplication;

/**
 * app 的 Activity 基类：MyApplication，推送消息回调
 */
public abstract class BaseActivity extends AbstractBaseActivity {

	private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			String id = intent.getStringExtra("id"), message = intent.getStringExtra("message");
			String platform = intent.getStringExtra("platform"), memo = intent.getStringExtra("memo");
			// String.valueOf turns a missing kind into "null", so the switch never meets a null
			// string; any unknown kind calls no hook.
			String kind = String.valueOf(intent.getStringExtra("kind"));
			switch (kind) {
				case "received":
					// Only the arrival hook receives memo2, the message description.
					onNotificationReceived(id, message, platform, memo, intent.getStringExtra("memo2"));
					break;
				case "opened":
					onNotificationOpened(id, message, platform, memo);
					break;
				case "message":
					onMessageReceived(id, message, platform, memo);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy; removing either side breaks that pairing.
		registerLocalReceiver(this, pushReceiver, MiPushConfig.ACTION_PUSH);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
		super.onDestroy();
	}

	@Override
	public MyApplication getMyApplication() {
		return (MyApplication) getApplication();
	}

	/** 通知栏消息到达 */
	public void onNotificationReceived(String id, String message, String platform, String memo, String memo2) {
	}

	/** 通知栏消息被点开 */
	public void onNotificationOpened(String id, String message, String platform, String memo) {
	}

	/** 透传消息 */
	public void onMessageReceived(String id, String message, String platform, String memo) {
	}
}
