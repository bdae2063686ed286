/*
 * Robolectric tests of HomeActivity's fourth tab. Each test starts the local test server and
 * registers a user, then opens the tab and checks what its rows do. An OkHttp interceptor added in
 * setUp records the URL of each request in urls, so the version-update test can count the download
 * requests. The red dot and the update dialog both come from comparing the installed versionCode
 * with the newest version the server reports. The last test therefore raises versionCode to 2
 * before mineTab() starts HomeActivity.
 */
package com.zenmevik.zouqi;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;
import com.umeng.socialize.ShareAction;
import com.zenmevik.zouqi.activity.AboutActivity;
import com.zenmevik.zouqi.activity.FeedbackActivity;
import com.zenmevik.zouqi.activity.HomeActivity;
import com.zenmevik.zouqi.activity.IParticipateInActivitiesActivity;
import com.zenmevik.zouqi.activity.IReleaseActivityActivity;
import com.zenmevik.zouqi.activity.PersonalCenterActivity;
import com.zenmevik.zouqi.global.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragment4Test {

    private HomeActivity home;
    /**
     * Filled in request order by the interceptor. It is cleared just before the step whose
     * requests are counted.
     */
    private final List<String> urls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // A logged-in user is needed because the personal-center intent carries that user's id.
        TestSupport.register("abc123");
        // every URL the app asks for
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            urls.add(chain.request().url().toString());
            // Each request is passed on unchanged, so recording never alters the response the app
            // sees.
            return chain.proceed(chain.request());
        }).build());
    }

    /** HomeActivity with the mine tab (child 3 of the tab bar) chosen. */
    private View mineTab() {
        home = TestSupport.start(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.tabLinearLayout)).getChildAt(3).performClick();
        // Views are read only after this settle step, once the work started by the tab switch has
        // had its chance to finish.
        TestSupport.settle();
        // Any view in the tab reaches the window's root, so callers search the whole window from
        // it.
        return home.findViewById(R.id.ll_version_update).getRootView();
    }

    private Intent clickItem(int id) {
        TestSupport.click(home, id);
        // Each call takes one intent off Robolectric's queue of started activities, or returns
        // null when the click started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void itemsOpenTheirScreensAndTheDotShowsANewerVersion() {
        assertEquals(View.VISIBLE, mineTab().findViewById(R.id.iv_red_dot).getVisibility());
        String userId = ((MyApplication) home.getApplication()).getLoggedInUser().getUserId();
        Intent personal = clickItem(R.id.ll_personal_center);
        assertEquals(PersonalCenterActivity.class.getName(), personal.getComponent().getClassName());
        // The personal center opens for the logged-in user, whose id travels as the user_id extra.
        assertEquals(userId, personal.getStringExtra("user_id"));
        assertEquals(IReleaseActivityActivity.class.getName(), clickItem(R.id.ll_i_release_activity).getComponent().getClassName());
        assertEquals(IParticipateInActivitiesActivity.class.getName(), clickItem(R.id.ll_i_participate_in_activities).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), clickItem(R.id.ll_feedback).getComponent().getClassName());
        TestSupport.click(home, R.id.ll_about);
        // About is checked through TestSupport.next, which returns the started AboutActivity
        // itself rather than its intent.
        TestSupport.next(home, AboutActivity.class);
    }

    @Test
    public void shareHandsTheDownloadAddressToUMeng() {
        mineTab();
        TestSupport.click(home, R.id.ll_share_the_app_download_address);
        ShareAction share = ShareAction.getLastShare();
        assertSame(home, share.getActivity());
        assertEquals("走起", share.getTitle());
        assertEquals(home.getString(R.string.share_content), share.getText());
        assertEquals(R.mipmap.ic_launcher, share.getImageRes());
        // The server's port changes from run to run, so the URL is matched by pattern; the message
        // argument shows the actual URL on failure.
        assertTrue(share.getUrl(), share.getUrl().matches("http://127\\.0\\.0\\.1:\\d+/zouqi/static/download\\.html"));
    }

    @Test
    public void versionUpdateAsksThenDownloadsTheApk() {
        mineTab();
        TestSupport.click(home, R.id.ll_version_update);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The version number in the text is the one the server reports as newest.
        assertEquals("检测到新版本1.1.0，是否更新？", TestSupport.text(dialog.getWindow().getDecorView(), R.id.tv_content));
        dialog.findViewById(R.id.tv_cancel).performClick();
        // Cancel closes the dialog. The next click opens a fresh dialog, which is fetched again
        // below.
        assertFalse(dialog.isShowing());
        TestSupport.click(home, R.id.ll_version_update);
        dialog = ShadowDialog.getLatestDialog();
        // Cleared right before confirm, so the list holds only requests triggered by the download.
        urls.clear();
        dialog.findViewById(R.id.tv_confirm).performClick();
        TestSupport.settle();
        assertFalse(dialog.isShowing());
        // the stand-in holds no APK: the download is asked for, answered 404, and updateApk reports it
        assertEquals(1, urls.size());
        // Only the path's end is checked, because host and port vary.
        assertTrue(urls.get(0), urls.get(0).endsWith("/zouqi/download/zouqi-1.1.0.apk"));
        assertEquals("下载失败", TestSupport.toast());
    }

    @Test
    public void newestVersionShowsNoDotAndTheServersMessage() {
        // the app installed is already the newest the server knows (versionCode 2 in its data file)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        assertEquals(View.GONE, mineTab().findViewById(R.id.iv_red_dot).getVisibility());
        Dialog before = ShadowDialog.getLatestDialog();
        TestSupport.click(home, R.id.ll_version_update);
        assertEquals("当前已是最新版本", TestSupport.toast());
        // The latest dialog is still the old one, so the newest-version case shows only a toast.
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
