/*
 * Declares screen setup hooks: two layout resource ids, view initialization, value initialization
 * and listener registration.
 */
package com.drasalin.interfaces;

import android.view.View;

public interface IActivityFragmentInit {
	public int inflateBaseLayoutId();

	public void initBaseView(View baseView);

	public int inflateMainLayoutId();

	public void initView(View baseView);

	public void initValue();

	public void setListener();
}
