/*
 * Casts the inherited context's application context to MyApplication, throwing ClassCastException
 * if it is another type.
 */
package com.zenmevik.zouqi.fragment;

import com.drasalin.fragment.AbstractBaseFragment;
import com.zenmevik.zouqi.global.MyApplication;

/**
 * app 的 Fragment 基类
 */
public abstract class BaseFragment extends AbstractBaseFragment {

	public MyApplication getMyApplication() {
		return (MyApplication) context.getApplicationContext();
	}
}
