/*
 * Launch screen that, once a subclass calls startHandler, waits and then opens the guide on the
 * first run or home on later runs, recording the first run in shared preferences.
 */
package com.drasalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.drasalin.common.ZSharedPreferences;

/**
 * 启动页基类：startHandler 延时后首次启动进引导页，否则进首页；isTest() 为 true 时停在启动页
 */
public abstract class BaseLaunchActivity extends AbstractBaseActivity {

	private static final String KEY_STARTED = "zbase_act_app_started";
	private final Handler handler = new Handler(Looper.getMainLooper());

	protected abstract Class getHomeActivityClass();

	protected abstract Class getGuideActivityClass();

	protected abstract boolean isTest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopGone();
	}

	protected void startHandler(long delayMs) {
		// Clears any earlier post so that repeated calls leave one pending route; onDestroy clears
		// it too, so a closed screen never navigates.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isTest() || isFinishing()) return;
				// A stored 0 marks the first run, and it is flipped to 1 before leaving.
				boolean first = ZSharedPreferences.getInstance().getInt(KEY_STARTED, 0) == 0;
				if (first) ZSharedPreferences.getInstance().putInt(KEY_STARTED, 1);
				startActivity(new Intent(context, first ? getGuideActivityClass() : getHomeActivityClass()));
				finish();
			}
		}, delayMs);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
