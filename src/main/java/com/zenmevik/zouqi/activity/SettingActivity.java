/*
 * Shows the activity_setting layout as a screen with no bound views, listeners, initial values or
 * click handling; every hook is empty.
 */
package com.zenmevik.zouqi.activity;

import android.view.View;

import com.zenmevik.zouqi.R;

/**
 * 设置
 * 
 * 
 */

public class SettingActivity extends BaseActivity
{

	@Override
	protected int inflateMainLayoutId()
	{
		return R.layout.activity_setting;
	}

	@Override
	protected void initView(View root)
	{

	}

	@Override
	protected void setListener()
	{

	}

	@Override
	protected void initValue()
	{

	}

	@Override
	public void onClick(View v)
	{

	}
	
}
