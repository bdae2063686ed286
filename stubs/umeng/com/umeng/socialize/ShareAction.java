// Stand-in for the UMeng share SDK's com.umeng.socialize.ShareAction: share() opens no share board; it records the
// share as the last one, readable by getLastShare().
package com.umeng.socialize;

import android.app.Activity;

public class ShareAction {

    private static ShareAction lastShare;
    private final Activity activity;
    private String title, text, url;
    private int imageRes;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withImage(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public ShareAction withUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Nothing reaches any platform here, unlike the UMeng SDK, whose share() hands the content to
     * the chosen share platform; each later share() replaces this one.
     */
    public void share() {
        lastShare = this;
    }

    public static ShareAction getLastShare() {
        return lastShare;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getUrl() {
        return url;
    }
}
