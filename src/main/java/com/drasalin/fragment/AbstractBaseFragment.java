/*
 * Base for fragments. onCreateView inflates the layout from inflateMainLayoutId, runs initView,
 * setListener and initValue in that order, and then registers a local receiver for the login and
 * common actions; onDestroyView unregisters it. Received broadcasts go to onLogin or
 * onCommonBroadcastReceive, which are both empty by default. Sending broadcasts and login checks
 * are delegated to AbstractBaseActivity.
 */
package com.drasalin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasalin.activity.AbstractBaseActivity;

/**
 * 所有 Fragment 的基类：视图初始化三步，登录与通用广播（与 AbstractBaseActivity 相同）
 */
public abstract class AbstractBaseFragment extends Fragment implements View.OnClickListener {

	protected Context context;
	protected AbstractBaseActivity abstractBaseActivity;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			// Any action other than login is treated as common, and its name and bundle are read
			// from the common extras.
			if (AbstractBaseActivity.ACTION_LOGIN.equals(intent.getAction())) onLogin(intent);
			else onCommonBroadcastReceive(intent.getStringExtra(AbstractBaseActivity.EXTRA_COMMON_ACTION),
					intent.getBundleExtra(AbstractBaseActivity.EXTRA_COMMON_BUNDLE));
		}
	};

	protected abstract int inflateMainLayoutId();

	protected abstract void initView(View view);

	protected abstract void setListener();

	protected abstract void initValue();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		// abstractBaseActivity stays null when the host is not an AbstractBaseActivity.
		if (context instanceof AbstractBaseActivity) abstractBaseActivity = (AbstractBaseActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(inflateMainLayoutId(), container, false);
		initView(view);
		setListener();
		initValue();
		// The receiver is registered for each view rather than for each fragment, so it pairs with
		// the unregister in onDestroyView.
		AbstractBaseActivity.registerLocalReceiver(context, receiver, AbstractBaseActivity.ACTION_LOGIN, AbstractBaseActivity.ACTION_COMMON);
		return view;
	}

	@Override
	public void onDestroyView() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
		super.onDestroyView();
	}

	public View inflate(int layoutId) {
		// With a null root, the layout's own root layout parameters are not applied.
		return LayoutInflater.from(context).inflate(layoutId, null);
	}

	public void doOrLogin(Intent intent) {
		abstractBaseActivity.doOrLogin(intent);
	}

	public void sendCommonBroadcast(String action) {
		AbstractBaseActivity.sendCommonBroadcast(context, action, null);
	}

	public void sendCommonBroadcast(String action, Bundle bundle) {
		AbstractBaseActivity.sendCommonBroadcast(context, action, bundle);
	}

	public void onLogin(Intent intent) {
	}

	public void onCommonBroadcastReceive(String action, Bundle bundle) {
	}
}
