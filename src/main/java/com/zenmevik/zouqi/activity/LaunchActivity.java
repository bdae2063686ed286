/*
 * Splash screen that shows the launch logo, counts down in a TimerTextView, and fetches the server
 * timestamp in the meantime. The countdown ending or a tap on the timer calls jump, which hides
 * and stops the timer and calls startHandler(0) from BaseLaunchActivity. Both getHomeActivityClass
 * and getGuideActivityClass return HomeActivity, so either route leads to the home screen. The
 * server response is turned into a clock offset in whole seconds and stored under
 * "server_interval_time".
 */
package com.zenmevik.zouqi.activity;

import android.view.View;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.drasalin.activity.BaseLaunchActivity;
import com.drasalin.common.ZSharedPreferences;
import com.drasalin.listener.OnTimeEndListener;
import com.drasalin.util.PopUtil;
import com.drasalin.view.textview.TimerTextView;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.bean.CommonStringBean;
import com.zenmevik.zouqi.global.MyApplication;
import com.zenmevik.zouqi.global.SignJsonCallback;

/**
 * app 启动页
 */
public class LaunchActivity extends BaseLaunchActivity {

	private ImageView iv_launch;

	private TimerTextView timerTextView;

	@Override
	protected void initView(View rootView) {
		iv_launch = (ImageView) rootView.findViewById(R.id.iv_launch);
		timerTextView = (TimerTextView) rootView.findViewById(R.id.timerTextView);
		timerTextView.setOnTimeEndListener(new OnTimeEndListener() {
			@Override
			public void onTimeEnd() {
				jump();
			}
		});
		// The countdown starts as soon as the views exist, before the timestamp request in
		// initValue is sent.
		timerTextView.start();
	}

	@Override
	protected void setListener() {
		timerTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				jump();
			}
		});
	}

	private void jump() {
		// Hides the timer so it cannot be tapped again while the next screen starts.
		timerTextView.setVisibility(View.GONE);
		timerTextView.stop();
		startHandler(0);
	}

	@Override
	protected void initValue() {
		iv_launch.setImageResource(R.mipmap.launch_logo);
		requestServerTime();
	}

	private void requestServerTime() {
		OkGo.<CommonStringBean>get("http://203.0.113.10:8080/zouqi/api//public/getSystemTimestamp")
				.tag(this)
				.execute(new SignJsonCallback<CommonStringBean>(context, CommonStringBean.class, false) {
					@Override
					public void onSuccess(CommonStringBean bean) {
						if (bean.getCode() == 200 && bean.getResult() != null) {
							// Throws NumberFormatException if the result is not a plain integer
							// string.
							long serverTime = Long.parseLong(bean.getResult());
							long clientTime = System.currentTimeMillis();
							// The offset is server time minus client time, in seconds, truncated
							// toward zero. For example, server 1000005000 ms and client 1000000000
							// ms give 5. A difference of -1500 ms gives -1.
							int intervalTime = (int) ((serverTime - clientTime) / 1000);
							ZSharedPreferences.getInstance().putInt("server_interval_time", intervalTime);
						} else {
							// On a non-200 code or a null result, the server message is shown and
							// no offset is stored, so any earlier saved value remains.
							PopUtil.toast(context, bean.getMessage());
						}
					}
				});
	}

	@Override
	public MyApplication getMyApplication() {
		return (MyApplication) getApplication();
	}

	@Override
	protected Class getHomeActivityClass() {
		return HomeActivity.class;
	}

	@Override
	protected Class getGuideActivityClass() {
		// Returns HomeActivity here as well, so the guide route also opens the home screen.
		return HomeActivity.class;
	}

	@Override
	protected boolean isTest() {
		return false;
	}

	@Override
	protected int inflateMainLayoutId() {
		return R.layout.activity_launch;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after the base cleanup so the timer's own onDestroy releases its resources along
		// with the activity.
		timerTextView.onDestroy();
	}
}
