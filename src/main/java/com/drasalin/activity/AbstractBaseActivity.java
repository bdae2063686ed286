/*
 * Base activity that puts every subclass screen inside a shared layout with a title bar and a
 * content frame, and ties login, logout and generic in-app messages to local broadcasts. onCreate
 * inflates the subclass layout, calls initView, setListener and initValue in that order, and then
 * registers one receiver that routes each action to an overridable hook. doWithLogin keeps a
 * caller tag in loginFrom until onActivityResult turns the login result into afterLogin or
 * cancelLogin. Other results go to the photo picker once initPhotoPicker has run. Tab screens call
 * initMultiFragment once, then switchFragment, which hides and shows fragments tagged by index.
 */
package com.drasalin.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.R;
import com.drasalin.common.BaseApplication;
import com.drasalin.photo.PhotoPicker;
import com.drasalin.util.PopUtil;

/**
 * 所有 Activity 的基类：顶部栏 + 内容区，登录、通用广播、多 Fragment 切换、双击退出、拍照选图
 */
public abstract class AbstractBaseActivity extends FragmentActivity implements View.OnClickListener {

	public static final String ACTION_LOGIN = "com.drasalin.action.LOGIN";
	public static final String ACTION_LOGOUT = "com.drasalin.action.LOGOUT";
	public static final String ACTION_COMMON = "com.drasalin.action.COMMON";
	public static final String EXTRA_COMMON_ACTION = "common_action";
	public static final String EXTRA_COMMON_BUNDLE = "common_bundle";
	public static final String EXTRA_URL = "url";
	/**
	 * Request code that onActivityResult matches to recognise a result coming back from the login
	 * page.
	 */
	private static final int REQUEST_LOGIN = 0x7a0;

	protected Context context;
	protected PhotoPicker photoPicker;
	private TextView tvTitle;
	private View rlTop;
	private LinearLayout llTopRight;
	/** doWithLogin 等待登录结果时的来源 */
	private String loginFrom;
	/**
	 * Uptime of the last back press that showed the toast; 0 means there has been none yet.
	 */
	private long lastBackTime;
	/**
	 * Non-null only after initMultiFragment; onLogout uses this to tell a tab host from other
	 * screens.
	 */
	private Fragment[] fragments;
	private int containerId, lastTabIndex;

	/**
	 * Any action other than login or logout is handled as a common broadcast, whose bundle is null
	 * when none was sent.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			if (ACTION_LOGIN.equals(intent.getAction())) onLogin(intent);
			else if (ACTION_LOGOUT.equals(intent.getAction())) {
				// logout() calls finish() before it sends this broadcast synchronously, so the
				// sender's own receiver sees isFinishing() as true here and skips onLogout.
				if (!isFinishing()) onLogout();
			} else onCommonBroadcastReceive(intent.getStringExtra(EXTRA_COMMON_ACTION), intent.getBundleExtra(EXTRA_COMMON_BUNDLE));
		}
	};

	protected abstract int inflateMainLayoutId();

	protected abstract void initView(View rootView);

	protected abstract void setListener();

	protected abstract void initValue();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.zbase_act_base);
		rlTop = findViewById(R.id.zbase_act_rl_top);
		tvTitle = (TextView) findViewById(R.id.zbase_act_tv_title);
		llTopRight = (LinearLayout) findViewById(R.id.zbase_act_ll_top_right);
		findViewById(R.id.zbase_act_tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewGroup content = (ViewGroup) findViewById(R.id.zbase_act_fl_content);
		// The content frame is passed as parent only so the root's layout params apply; the root
		// is attached by hand on the next line.
		View mainView = getLayoutInflater().inflate(inflateMainLayoutId(), content, false);
		content.addView(mainView);
		// The subclass hooks run in this fixed order before the receiver is registered, so
		// broadcasts sent during them are not delivered to this screen.
		initView(mainView);
		setListener();
		initValue();
		registerLocalReceiver(this, receiver, ACTION_LOGIN, ACTION_LOGOUT, ACTION_COMMON);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}

	public View inflate(int layoutId) {
		return getLayoutInflater().inflate(layoutId, null);
	}

	public int getColorCustom(int colorId) {
		return ContextCompat.getColor(this, colorId);
	}

	public void setTopTitle(int titleId) {
		tvTitle.setText(titleId);
	}

	public void setTopTitle(String title) {
		tvTitle.setText(title);
	}

	public void setTopGone() {
		rlTop.setVisibility(View.GONE);
	}

	public LinearLayout getTopRightLinearLayout() {
		return llTopRight;
	}

	public BaseApplication getMyApplication() {
		return (BaseApplication) getApplication();
	}

	// ---------------- 登录 ----------------

	public void jumpToLogin() {
		// Clears any pending doWithLogin tag, so a plain login jump never triggers afterLogin or
		// cancelLogin.
		loginFrom = null;
		startActivityForResult(new Intent(this, getMyApplication().getLoginClass()), REQUEST_LOGIN);
	}

	/** 已登录则打开 intent，否则去登录 */
	public void doOrLogin(Intent intent) {
		if (getMyApplication().isLoggedIn()) startActivity(intent);
		else jumpToLogin();
	}

	/** 已登录立即 afterLogin(from)，否则先登录，成功后 afterLogin(from)，放弃则 cancelLogin(from) */
	public void doWithLogin(String from) {
		if (getMyApplication().isLoggedIn()) {
			afterLogin(from);
		} else {
			jumpToLogin();
			// This is set after jumpToLogin because that call resets loginFrom to null; swapping
			// the two lines would lose the tag.
			loginFrom = from;
		}
	}

	protected void afterLogin(String from) {
	}

	protected void cancelLogin(String from) {
	}

	/** 通知所有存活的 Activity 与 Fragment：onLogin */
	public void sendLoginBroadcast() {
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_LOGIN));
	}

	public void onLogin(Intent intent) {
	}

	/** 退出登录：清除用户，通知其它界面，关闭本界面并打开登录页 */
	public void logout() {
		getMyApplication().clearUser();
		finish();
		// Sent synchronously so that other live screens run onLogout, which finishes or restarts
		// them, before the login page is started below.
		LocalBroadcastManager.getInstance(this).sendBroadcastSync(new Intent(ACTION_LOGOUT));
		startActivity(new Intent(this, getMyApplication().getLoginClass()));
	}

	/** 其它界面退出登录时：带 Tab 的首页重新打开（回到第一个 Tab），其余关闭 */
	protected void onLogout() {
		// Only screens that called initMultiFragment start a new instance of their own class
		// before finishing; all others just close.
		if (fragments != null) startActivity(new Intent(this, getClass()));
		finish();
	}

	// ---------------- 通用广播 ----------------

	public void sendCommonBroadcast(String action) {
		sendCommonBroadcast(this, action, null);
	}

	public void sendCommonBroadcast(String action, Bundle bundle) {
		sendCommonBroadcast(this, action, bundle);
	}

	/** 发给所有存活的 Activity 与 Fragment 的 onCommonBroadcastReceive */
	public static void sendCommonBroadcast(Context context, String action, Bundle bundle) {
		Intent intent = new Intent(ACTION_COMMON).putExtra(EXTRA_COMMON_ACTION, action);
		// Without a bundle the extra is left out, so receivers get null from getBundleExtra.
		if (bundle != null) intent.putExtra(EXTRA_COMMON_BUNDLE, bundle);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void registerLocalReceiver(Context context, BroadcastReceiver receiver, String... actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) filter.addAction(action);
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
	}

	public void onCommonBroadcastReceive(String action, Bundle bundle) {
	}

	// ---------------- 多 Fragment（Tab）----------------

	/** 第一个立即显示，其余在首次切换到时才添加 */
	public void initMultiFragment(int containerId, Fragment[] fragments) {
		this.containerId = containerId;
		this.fragments = fragments;
		lastTabIndex = 0;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// After recreation the fragment manager already holds the tabs under zbase_tab_<i>, so
		// those replace the passed instances and no duplicates are added; every restored tab
		// except the first is hidden.
		for (int i = 0; i < fragments.length; i++) {
			Fragment old = fm.findFragmentByTag("zbase_tab_" + i);
			if (old != null) fragments[i] = old;
			if (i > 0 && fragments[i].isAdded()) ft.hide(fragments[i]);
		}
		if (fragments[0].isAdded()) ft.show(fragments[0]);
		else ft.add(containerId, fragments[0], "zbase_tab_0");
		ft.commitAllowingStateLoss();
	}

	public void switchFragment(int index) {
		// Requires initMultiFragment first. Only the previous tab and the new one are touched; a
		// tab is added with its tag the first time it is shown and is only shown again after that.
		if (index == lastTabIndex) return;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction().hide(fragments[lastTabIndex]);
		if (fragments[index].isAdded()) ft.show(fragments[index]);
		else ft.add(containerId, fragments[index], "zbase_tab_" + index);
		ft.commitAllowingStateLoss();
		lastTabIndex = index;
	}

	/** 当前显示的（最后切换到的）Tab 下标 */
	public int getLastTabIndex() {
		return lastTabIndex;
	}

	// ---------------- 其它 ----------------

	/** 2 秒内按两次返回才退出 */
	public void exitApp() {
		// Example: presses at uptime 10000 and 11500 are 1500 ms apart, so the screen finishes; if
		// the second press came at 12500 instead, the window would restart from 12500 with a new
		// toast.
		long now = SystemClock.uptimeMillis();
		if (lastBackTime != 0 && now - lastBackTime < 2000) {
			finish();
		} else {
			lastBackTime = now;
			PopUtil.toast(this, R.string.zbase_act_press_again_to_exit);
		}
	}

	public void jumpToWebViewActivity(String url) {
		startActivity(new Intent(this, getMyApplication().getWebViewClass()).putExtra(EXTRA_URL, url));
	}

	public void initPhotoPicker() {
		photoPicker = new PhotoPicker(this);
	}

	/** path：裁剪后的图片文件 */
	protected void onPhotoPickerReturn(String path) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A login result counts only when doWithLogin left a tag. Any other result, including a
		// login started without a tag, is offered to the photo picker if one was created.
		if (requestCode == REQUEST_LOGIN && loginFrom != null) {
			String from = loginFrom;
			loginFrom = null;
			// 经注册页登录时登录页自行关闭（无 RESULT_OK），以登录状态为准
			if (resultCode == Activity.RESULT_OK || getMyApplication().isLoggedIn()) afterLogin(from);
			else cancelLogin(from);
		} else if (photoPicker != null) {
			String path = photoPicker.onActivityResult(requestCode, resultCode, data);
			if (path != null) onPhotoPickerReturn(path);
		}
	}
}
