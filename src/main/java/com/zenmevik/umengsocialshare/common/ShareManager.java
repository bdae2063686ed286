/*
 * Builds a Umeng ShareAction from a title, text, icon resource and link, and starts sharing from
 * the given Activity.
 */
package com.zenmevik.umengsocialshare.common;

import android.app.Activity;

import com.umeng.socialize.ShareAction;

/**
 * 分享链接：标题、内容、图标、地址
 */
public class ShareManager {

	public static void share(Activity activity, String title, String content, int iconRes, String url) {
		new ShareAction(activity).withTitle(title).withText(content).withImage(iconRes).withUrl(url).share();
	}
}
