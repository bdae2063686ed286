/*
 * Keeps the logged-in user as a JSON bean under the "user" preference key and derives login state
 * from it. At startup it sets the pop strategy and initialises the analytics, map, push and share
 * SDKs, and it tells the base application which activities handle login and web pages.
 */
package com.zenmevik.zouqi.global;

import com.drasalin.common.BaseApplication;
import com.drasalin.common.ZSharedPreferences;
import com.drasalin.strategy.PopOne;
import com.drasalin.strategy.PopStrategy;
import com.zenmevik.baidumap.BaiduMapConfig;
import com.zenmevik.mipush.MiPushConfig;
import com.zenmevik.umenganalytics.UMengAnalyticsConfig;
import com.zenmevik.umengsocialshare.common.UMengShareConfig;
import com.zenmevik.zouqi.activity.LoginActivity;
import com.zenmevik.zouqi.activity.WebViewActivity;
import com.zenmevik.zouqi.bean.User;

public class MyApplication extends BaseApplication {

    public User getLoggedInUser() {
        return ZSharedPreferences.getInstance().getJsonBean("user", User.class);
    }

    public void setUser(User user) {
        ZSharedPreferences.getInstance().putJsonBean("user", user);
    }

    @Override
    public void onCreate() {
        // super.onCreate runs first so the base application is set up before any SDK starts;
        // analytics receives getDebugMode, which returns true here.
        super.onCreate();
        PopStrategy.setBasePop(new PopOne());
        UMengAnalyticsConfig.init(getDebugMode());
        BaiduMapConfig.init(this);
        MiPushConfig.init(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        UMengShareConfig.init();
    }

    @Override
    public boolean getDebugMode() {
        return true;
    }

    @Override
    public Class getLoginClass() {
        return LoginActivity.class;
    }

    @Override
    public Class getWebViewClass() {
        return WebViewActivity.class;
    }

    @Override
    public boolean isLoggedIn() {
        return getLoggedInUser() != null;
    }

    @Override
    public void clearUser() {
        // isLoggedIn turns false only once the stored "user" bean reads back as null after this
        // write.
        setUser(null);
    }
}
