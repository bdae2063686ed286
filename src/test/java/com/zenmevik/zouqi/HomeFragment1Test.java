/*
 * Checks the home tab of HomeActivity: the banner flow, the category grid, the located area and
 * the paged activity list. Tests choose a location through locate(city, coordinates) from
 * ListOfActivitiesActivityTest, and teardown resets it to null. seedChengdu, titles, scroll and
 * chooseArea come from the same class. Whether a user is logged in and has a saved area decides
 * the area label, whether a save dialog appears and where the add button leads.
 */
package com.zenmevik.zouqi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.drasalin.adapter.ZBaseAdapterAdvance;
import com.drasalin.view.adapterview.ViewFlow;
import com.drasalin.view.dialog.CustomDialog;
import com.zenmevik.zouqi.activity.HomeActivity;
import com.zenmevik.zouqi.activity.LaunchEventActivity;
import com.zenmevik.zouqi.activity.ListOfActivitiesActivity;
import com.zenmevik.zouqi.activity.LoginActivity;
import com.zenmevik.zouqi.activity.SearchActivity;
import com.zenmevik.zouqi.activity.SelectAreaActivity;
import com.zenmevik.zouqi.activity.WebViewActivity;
import com.zenmevik.zouqi.bean.HomeCategoryBean;
import com.zenmevik.zouqi.bean.HomePageNoticeBean;
import com.zenmevik.zouqi.global.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.zenmevik.zouqi.ListOfActivitiesActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragment1Test {

    @After
    public void tearDown() {
        // Clearing both values so a test that never calls locate starts with no city.
        locate(null, null);
    }

    @Test
    public void bannersCategoriesAndTheLocatedAreasList() throws Exception {
        seedChengdu();
        locate("成都市", "104.06,30.67");
        HomeActivity home = TestSupport.start(HomeActivity.class);
        ViewFlow flow = (ViewFlow) home.findViewById(R.id.viewFlow);
        ZBaseAdapterAdvance banners = (ZBaseAdapterAdvance) flow.getAdapter();
        assertEquals(3, banners.getList().size());
        assertEquals(3, flow.getViewsCount());
        int shown = flow.getSelectedItemPosition();
        // Six idle seconds move the banner flow on by exactly one.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(shown + 1, flow.getSelectedItemPosition());
        flow.getSelectedView().performClick();
        WebViewActivity web = TestSupport.next(home, WebViewActivity.class);
        // The position can run past the list, so it wraps modulo 3; if shown is 2, the banner at
        // index 0 is expected.
        assertEquals(((HomePageNoticeBean.Result) banners.getList().get((shown + 1) % 3)).getLinkUrl(),
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        AdapterView grid = (AdapterView) home.findViewById(R.id.fullGridView);
        // Eight cells, the last being 全部; logged out, a tap on a category opens LoginActivity.
        assertEquals(8, grid.getCount());
        assertEquals("全部", ((HomeCategoryBean.Result) grid.getItemAtPosition(7)).getName());
        grid.getAdapter().getView(0, null, grid).performClick();
        assertStarted(home, LoginActivity.class);

        // 成都市 is shown as 成都, and the list's first page holds 10 titles.
        assertEquals("成都", area(home));
        assertEquals(10, titles(home).size());
        scroll(home, true);
        assertTrue(titles(home).size() > 10);
        // Scrolling the other way returns the list to its first 10 titles.
        scroll(home, false);
        assertEquals(10, titles(home).size());
    }

    @Test
    public void loggedOutButtonsAskForALoginAndNoCityToasts() throws Exception {
        TestSupport.server();
        // A null city with coordinates still counts as unable to locate.
        locate(null, "104.06,30.67");
        HomeActivity home = TestSupport.start(HomeActivity.class);
        assertEquals(home.getString(R.string.unable_to_locate_your_position), TestSupport.toast());
        // The city button and the add button each toast and open LoginActivity when no one is
        // logged in.
        for (int id : new int[]{R.id.ll_locating_city, R.id.iv_add_button}) {
            TestSupport.click(home, id);
            assertEquals(home.getString(R.string.please_login_first), TestSupport.toast());
            assertStarted(home, LoginActivity.class);
        }
        // Search opens without a login.
        TestSupport.click(home, R.id.ll_search);
        assertStarted(home, SearchActivity.class);
    }

    @Test
    public void noCityStillShowsBannersAndCategories() throws Exception {
        // No locate call here, so the city is the null left by teardown.
        TestSupport.server();
        HomeActivity home = TestSupport.start(HomeActivity.class);
        assertEquals(3, ((ViewFlow) home.findViewById(R.id.viewFlow)).getViewsCount());
        assertEquals(8, ((AdapterView) home.findViewById(R.id.fullGridView)).getCount());
    }

    @Test
    public void loggedInWithoutAreaSavesTheLocatedOne() throws Exception {
        TestSupport.server();
        TestSupport.register("abc123");
        // Logged in with no saved area and located in 南京市, the label shows 南京 and a CustomDialog
        // offers to save it.
        locate("南京市", null);
        HomeActivity home = TestSupport.start(HomeActivity.class);
        assertEquals("南京", area(home));
        Dialog dialog = areaDialog();
        assertEquals(home.getString(R.string.you_havent_choose_region_whether_to_save_the_current_positioning),
                TestSupport.text(dialog.getWindow().getDecorView(), R.id.tv_content));
        // While no area is saved, the add button asks for one and opens SelectAreaActivity.
        TestSupport.click(home, R.id.iv_add_button);
        assertEquals(home.getString(R.string.please_select_region), TestSupport.toast());
        assertStarted(home, SelectAreaActivity.class);
        dialog.findViewById(R.id.tv_confirm).performClick();
        TestSupport.settle();
        assertEquals(home.getString(R.string.modify_success), TestSupport.toast());
        // After confirming, the logged-in user's areaId becomes 320100, and the add button now
        // opens LaunchEventActivity.
        assertEquals(320100, ((MyApplication) home.getApplication()).getLoggedInUser().getAreaId());
        TestSupport.click(home, R.id.iv_add_button);
        assertStarted(home, LaunchEventActivity.class);
    }

    @Test
    public void loggedInWithAreaShowsItAndSelectingAnotherRefreshes() throws Exception {
        seedChengdu();
        TestSupport.register("abc123");
        // The saved area 成都 wins over the located 南京, and no save dialog appears.
        chooseArea(TestSupport.start(SelectAreaActivity.class), "成都");
        locate("南京市", null);
        HomeActivity home = TestSupport.start(HomeActivity.class);
        assertEquals("成都", area(home));
        assertEquals(10, titles(home).size());
        assertNull(areaDialog());
        AdapterView grid = (AdapterView) home.findViewById(R.id.fullGridView);
        grid.getAdapter().getView(0, null, grid).performClick();
        ListOfActivitiesActivity list = TestSupport.next(home, ListOfActivitiesActivity.class);
        // Category 0 opens a list titled 羽毛球 with a first page of 10.
        assertEquals("羽毛球", ((android.widget.TextView) list.getTopRightLinearLayout().getChildAt(0)).getText().toString());
        assertEquals(10, titles(list).size());

        TestSupport.click(home, R.id.ll_locating_city);
        // peek leaves the intent queued for next(); receiveResult then feeds the selection page's
        // result back to home, which refreshes for 南京.
        Intent asked = shadowOf(home).peekNextStartedActivity();
        SelectAreaActivity select = chooseArea(TestSupport.next(home, SelectAreaActivity.class), "南京");
        shadowOf(home).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("南京", area(home));
        assertFalse(titles(home).toString().contains("成都"));
    }

    private static String area(HomeActivity home) {
        return TestSupport.text(home.getWindow().getDecorView(), R.id.tv_area);
    }

    private static Dialog areaDialog() {
        // Returns the first shown CustomDialog, or null when none is shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog instanceof CustomDialog) return dialog;
        return null;
    }

    private static void assertStarted(Activity from, Class<? extends Activity> clazz) {
        // getNextStartedActivity removes the intent from the queue, so back-to-back calls check
        // back-to-back starts.
        assertEquals(clazz.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
