/*
 * Hosts the four home fragments behind a tab bar and turns push callbacks into screen refreshes or
 * navigation. Selecting a tab stores its index in currentTabIndex and asks doWithLogin for a login
 * check tagged "home_page_tab_change". If login succeeds, afterLogin shows that fragment; if the
 * user cancels, cancelLogin puts the tab bar back on the previous tab. A received push is parsed
 * with Gson, and its type decides which common broadcasts to send to open list and detail screens.
 * An opened push starts a detail screen or brings this screen forward on a chosen tab.
 */
package com.zenmevik.zouqi.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.drasalin.common.ZLog;
import com.drasalin.util.StatusBarUtil;
import com.drasalin.view.layout.TabLinearLayout;
import com.zenmevik.mipush.MiPushBean;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.fragment.HomeFragment1;
import com.zenmevik.zouqi.fragment.HomeFragment2;
import com.zenmevik.zouqi.fragment.HomeFragment3;
import com.zenmevik.zouqi.fragment.HomeFragment4;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity {

	private TabLinearLayout tabLinearLayout;

	/**
	 * Holds the tab the user just picked, because afterLogin receives only the origin tag and not
	 * the index.
	 */
	private int currentTabIndex;

	@Override
	protected void initView(View rootView) {
		StatusBarUtil.setImmersiveStatusBar(this, true);
		tabLinearLayout = (TabLinearLayout) rootView.findViewById(R.id.tabLinearLayout);
		// Starts on tab 0, which is HomeFragment1 in the array built in initValue.
		tabLinearLayout.setCurrentTab(0, false);
	}

	@Override
	protected void setListener() {
		tabLinearLayout.setSelectionChangedListener(new TabLinearLayout.OnMyTabSelectionChanged() {
			@Override
			public void onTabSelectionChanged(int index) {
				currentTabIndex = index;
				// This tag must match the case labels in afterLogin and cancelLogin, or neither
				// branch runs and the tab change is neither applied nor reverted.
				doWithLogin("home_page_tab_change");
			}
		});
	}

	@Override
	protected void afterLogin(String from) {
		switch (from) {
			case "home_page_tab_change":
				// The index is a position in the fragment array from initValue, so tab order and
				// array order must agree.
				switchFragment(currentTabIndex);
				break;
		}
	}

	@Override
	protected void cancelLogin(String from) {
		switch (from) {
			case "home_page_tab_change":
				// Returns the tab bar to the fragment still on screen, so the selected tab and the
				// visible content stay in step.
				tabLinearLayout.setCurrentTab(getLastTabIndex(), false);
				break;
		}
	}

	@Override
	protected void initValue() {
		setTopGone();
		// Array position is the tab index: 0 is HomeFragment1 and 3 is HomeFragment4.
		initMultiFragment(R.id.fl_fragment, new Fragment[]{new HomeFragment1(), new HomeFragment2(), new HomeFragment3(), new HomeFragment4()});
	}

	@Override
	public void onMessageReceived(String id, String message, String platform, String memo) {
		ZLog.d("onMessageReceived");
		ZLog.d("message=" + message);
	}

	@Override
	public void onNotificationReceived(String id, String message, String platform, String memo, String memo2) {
		ZLog.d("onNotificationReceived");
		ZLog.d("message=" + message);
		// The message must be JSON that maps onto MiPushBean, because its type field picks the
		// broadcasts below.
		MiPushBean miPushBean = new Gson().fromJson(message, MiPushBean.class);
		// Every type except 1 refreshes the system message list. Types 4 to 6 also refresh
		// activity detail. Type 5 adds the joined list and type 6 adds the released list, which
		// the two list screens listen for. Other types send nothing.
		switch (miPushBean.getType()) {
			case 1:
				sendCommonBroadcast("refresh_normal_message_list");
				break;
			case 2:
				sendCommonBroadcast("refresh_system_message_list");
				break;
			case 3:
				sendCommonBroadcast("refresh_system_message_list");
				sendCommonBroadcast("refresh_friend_list");
				break;
			case 4:
				sendCommonBroadcast("refresh_system_message_list");
				sendCommonBroadcast("refresh_activity_detail");
				break;
			case 5:
				sendCommonBroadcast("refresh_system_message_list");
				sendCommonBroadcast("refresh_activity_detail");
				sendCommonBroadcast("refresh_my_join_activity_list");
				break;
			case 6:
				sendCommonBroadcast("refresh_system_message_list");
				sendCommonBroadcast("refresh_activity_detail");
				sendCommonBroadcast("refresh_my_release_activity_list");
				break;
		}
	}

	@Override
	public void onNotificationOpened(String id, String message, String platform, String memo) {
		ZLog.d("onNotificationOpened");
		ZLog.d("message=" + message);
		MiPushBean miPushBean = new Gson().fromJson(message, MiPushBean.class);
		ZLog.d("miPushBean.getType()=" + miPushBean.getType());
		Intent intent = new Intent();
		// With CLEAR_TOP, starting HomeActivity when it is already in the task clears the
		// activities above it and reuses that instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		switch (miPushBean.getType()) {
			case 1:
				// 消息详情
				if (!TextUtils.isEmpty(miPushBean.getId())) {
					intent.setClass(context, MessageForDetailsActivity.class);
					intent.putExtra("message_id", miPushBean.getId());
					startActivity(intent);
				}
				break;
			case 2:
				// 系统消息
				intent.setClass(context, HomeActivity.class);
				startActivity(intent);
				// Selects index 1, HomeFragment2, on this instance after it is brought forward.
				tabLinearLayout.setCurrentTab(1, true);
				break;
			case 3:
				// 好友相关
				intent.setClass(context, HomeActivity.class);
				startActivity(intent);
				tabLinearLayout.setCurrentTab(2, true);
				break;
			case 4:
			case 5:
			case 6:
				// 活动
				if (!TextUtils.isEmpty(miPushBean.getId())) {
					intent.setClass(context, EventDetailsActivity.class);
					intent.putExtra("activity_id", miPushBean.getId());
					startActivity(intent);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to the Umeng share SDK so it gets the callbacks for share or
		// authorize flows it started.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected int inflateMainLayoutId() {
		return R.layout.activity_home;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackPressed() {
		// Back leaves the app instead of returning to any screen beneath.
		exitApp();
	}
}
