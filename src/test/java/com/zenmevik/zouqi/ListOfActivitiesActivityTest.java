/*
 * Tests the filters of ListOfActivitiesActivity and supplies list helpers shared with other tests.
 * release() creates activities through the real LaunchEventActivity form, in the area chooseArea
 * saved and at coordinates set with locate(). The Chengdu seed is guarded by the static seeded
 * flag, so later callers only start the server again. Unlike the view-based titles in
 * LaunchEventActivityTest, titles here reads the adapter's whole list. scroll pages by binding the
 * last item or by calling the pull-to-refresh handler directly.
 */
package com.zenmevik.zouqi;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.view.layout.GroupQuickLocationLayout;
import com.zenmevik.baidumap.BaseBaiduLocation;
import com.zenmevik.zouqi.activity.ActivityCategoriesActivity;
import com.zenmevik.zouqi.activity.LaunchEventActivity;
import com.zenmevik.zouqi.activity.ListOfActivitiesActivity;
import com.zenmevik.zouqi.activity.SelectAreaActivity;
import com.zenmevik.zouqi.bean.ActivityListBean;
import com.zenmevik.zouqi.bean.CategoryListBean;
import com.zenmevik.zouqi.bean.CityListBean;
import com.zenmevik.zouqi.global.MyApplication;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListOfActivitiesActivityTest {

    /**
     * Set after the first seedChengdu. Later calls skip seeding and rely on the activities already
     * created.
     */
    private static boolean seeded;

    @After
    public void tearDown() {
        // Clears the fix so later tests start without one.
        locate(null, null);
    }

    @Test
    public void eachFilterChangesTheList() throws Exception {
        TestSupport.server();
        TestSupport.register("abc123");
        // The user's area is 杭州, so both releases fall in it and the keyword search finds them.
        chooseArea(TestSupport.start(SelectAreaActivity.class), "杭州");
        // The two releases sit at longitudes 120.15 and 120.40, about 0.25 degrees apart. Only the
        // first lies near the fix set later.
        locate(null, "120.15,30.28");
        release("杭州羽毛球", "101", 0, 30);
        locate(null, "120.40,30.28");
        release("杭州远足", "201", 1, 3);
        // The list starts with no fix.
        locate(null, null);
        ListOfActivitiesActivity list = TestSupport.start(ListOfActivitiesActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ListOfActivitiesActivity.class).putExtra("keyword", "杭州"));
        List<String> both = Arrays.asList("杭州远足", "杭州羽毛球"), near = Collections.singletonList("杭州羽毛球");
        // Default order shows the later release first.
        assertEquals(both, titles(list));
        assertEquals(both, filter(list, R.id.ll_distance, 0)); // the distance popup is made before the fix comes
        locate(null, "120.15,30.28");
        // The screen's own location object is read by field name and restarted, so it picks up the
        // new fix.
        BaseBaiduLocation location = ReflectionHelpers.getField(list, "baiduLocation");
        location.stopLocation();
        location.startLocation();
        TestSupport.settle();
        assertEquals(near, filter(list, R.id.ll_distance, 1));
        assertEquals(both, filter(list, R.id.ll_distance, 0));
        // State row 3 matches neither release.
        assertEquals(Collections.emptyList(), filter(list, R.id.ll_state, 3));
        assertEquals(both, filter(list, R.id.ll_state, 1));
        // Sort row 2 puts the earlier release first.
        assertEquals(Arrays.asList("杭州羽毛球", "杭州远足"), filter(list, R.id.ll_sort, 2));
        assertEquals(Collections.emptyList(), filter(list, R.id.ll_area, 1));
        // Row 0 shows the whole city again, still in the order sort row 2 chose, so filters
        // persist across tabs.
        assertEquals(Arrays.asList("杭州羽毛球", "杭州远足"), filter(list, R.id.ll_area, 0));

        TestSupport.click(list, R.id.ll_label);
        View labels = popup();
        ListView groups = (ListView) labels.findViewById(R.id.listView);
        ((ViewGroup) groups.getAdapter().getView(0, null, groups).findViewById(R.id.ll_label_group)).getChildAt(0).performClick();
        labels.findViewById(R.id.tv_confirm).performClick();
        TestSupport.settle();
        assertEquals(near, titles(list));
        TestSupport.click(list, R.id.ll_label);
        // The earlier content view is reused, so the screen must reopen the same popup; tv_all
        // clears the label filter.
        labels.findViewById(R.id.tv_all).performClick();
        TestSupport.settle();
        assertEquals(2, titles(list).size());

        list.getTopRightLinearLayout().getChildAt(0).performClick();
        Intent asked = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityCategoriesActivity.class.getName(), asked.getComponent().getClassName());
        // Subcategory 201 matches only 杭州远足.
        shadowOf(list).receiveResult(asked, Activity.RESULT_OK, category("201", "爬山"));
        TestSupport.settle();
        assertEquals("爬山", ((TextView) list.getTopRightLinearLayout().getChildAt(0)).getText().toString());
        assertEquals(Collections.singletonList("杭州远足"), titles(list));
    }

    @Test
    public void areaFilterOffersTheNewAreaAfterAChange() throws Exception {
        TestSupport.server();
        TestSupport.register("abc123");
        for (String city : new String[]{"深圳", "杭州"}) {
            chooseArea(TestSupport.start(SelectAreaActivity.class), city);
            TestSupport.click(TestSupport.start(ListOfActivitiesActivity.class), R.id.ll_area);
            // Row 0 of the area popup is 全 plus the current city, showing that a new list reads
            // the newly saved area.
            assertEquals("全" + city, ((ListView) popup().findViewById(R.id.listView)).getAdapter().getItem(0));
        }
    }

    /** Taps a filter's tab, then the row at {@code position} of its popup; returns the list then shown. */
    private static List<String> filter(Activity list, int tab, int position) {
        TestSupport.click(list, tab);
        ListView rows = (ListView) popup().findViewById(R.id.listView);
        // The row is built through the adapter and clicked, which picks that filter value.
        rows.getAdapter().getView(position, null, rows).performClick();
        TestSupport.settle();
        return titles(list);
    }

    /** Once per run: a user of 成都 releases 11 activities there (a page and one more); then nobody is logged in. */
    static void seedChengdu() throws Exception {
        // The server is started on every call, even when seeding is skipped.
        TestSupport.server();
        if (seeded) return;
        TestSupport.register("abc123");
        chooseArea(TestSupport.start(SelectAreaActivity.class), "成都");
        // 11 is one full page of 10 plus one, as HomePageActivityListFragmentTest expects.
        for (int i = 0; i < 11; i++) release("成都活动" + i, "101", 1, 5);
        ((MyApplication) RuntimeEnvironment.getApplication()).clearUser();
        seeded = true;
    }

    /** Sets (or, with nulls, clears) the location stand-in's fix. */
    static void locate(String city, String lngLat) {
        String[] keys = {"city", "longitude", "latitude"}, values = {city, null, null};
        // For example, 120.15,30.28 splits into longitude 120.15 in values[1] and latitude 30.28
        // in values[2].
        if (lngLat != null) System.arraycopy(lngLat.split(","), 0, values, 1, 2);
        for (int i = 0; i < 3; i++) {
            // System.setProperty rejects null values, so a null clears the key instead.
            if (values[i] == null) System.clearProperty("baidu.location." + keys[i]);
            else System.setProperty("baidu.location." + keys[i], values[i]);
        }
    }

    /** The titles a screen's activity list shows. */
    static List<String> titles(Activity screen) {
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter adapter = ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter();
        // Items off screen count too; each item is cast to ActivityListBean.Result.
        for (Object o : ((ZBaseRecyclerAdapter) adapter).getList()) titles.add(((ActivityListBean.Result) o).getTitle());
        return titles;
    }

    /**
     * Scrolls a screen's activity list to its end (binding the last item asks for more), or pulls it to refresh (the
     * pull's end, as PtrFrameLayout calls its handler: its animation never ends on a paused looper).
     */
    static void scroll(Activity screen, boolean toEnd) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        PtrFrameLayout ptr = (PtrFrameLayout) screen.findViewById(R.id.ptrClassicFrameLayout);
        // Scrolling to the last position binds it, which asks for the next page.
        list.scrollToPosition(toEnd ? list.getAdapter().getItemCount() - 1 : 0);
        // Calls the handler directly with the frame, so the refresh starts without the pull
        // animation.
        if (!toEnd) ((PtrHandler) ReflectionHelpers.getField(ptr, "mPtrHandler")).onRefreshBegin(ptr);
        shadowOf(getMainLooper()).idle();
        TestSupport.settle();
    }

    /** Chooses the city named in SelectAreaActivity and confirms it as the logged-in user's area. */
    static SelectAreaActivity chooseArea(SelectAreaActivity select, String city) {
        ListView list = ((GroupQuickLocationLayout) select.findViewById(R.id.groupQuickLocationLayout)).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // The loop does not stop at a match, so every row whose name matches is clicked.
            if (city.equals(((CityListBean.Result) list.getItemAtPosition(i)).getName())) list.getAdapter().getView(i, null, list).performClick();
        }
        // The top-right button confirms the choice; settle lets the save complete.
        select.getTopRightLinearLayout().getChildAt(0).performClick();
        TestSupport.settle();
        return select;
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** What ActivityCategoriesActivity returns for a subcategory. */
    static Intent category(String id, String name) {
        // Inner classes need enclosing instances, hence the chained new on CategoryListBean and
        // Result.
        CategoryListBean.Result.Children category = new CategoryListBean().new Result().new Children();
        category.setId(id);
        category.setName(name);
        return new Intent().putExtra("sub_category", category);
    }

    /** Releases an activity through LaunchEventActivity in the user's area, at the location stand-in's coordinates. */
    static void release(String title, String categoryId, int firstLabel, int people) {
        LaunchEventActivity launch = TestSupport.start(LaunchEventActivity.class);
        launch.getTopRightLinearLayout().getChildAt(0).performClick();
        // The chooser's result is handed back without running the chooser, with an empty name and
        // only the given id.
        shadowOf(launch).receiveResult(shadowOf(launch).getNextStartedActivity(), Activity.RESULT_OK, category(categoryId, ""));
        for (int id : new int[]{R.id.et_activity_title, R.id.et_active_content, R.id.et_activity_site, R.id.et_collection_site}) {
            // The title text also fills the content and both site fields.
            TestSupport.type(launch, id, title);
        }
        TestSupport.type(launch, R.id.et_call_the_number, String.valueOf(people));
        // The cost is typed whichever label is chosen.
        TestSupport.type(launch, R.id.et_per_capita_consumption, "50");
        for (int id : new int[]{R.id.tv_set_time, R.id.tv_start_time, R.id.tv_end_time}) {
            launch.findViewById(id).performClick();
            View popup = popup();
            NumberPicker year = (NumberPicker) ((ViewGroup) popup.findViewById(R.id.multiWheelView)).getChildAt(0);
            // Each popup is confirmed at its default values. The end time's year is raised by one,
            // so it falls after the other two.
            if (id == R.id.tv_end_time) year.setValue(year.getValue() + 1);
            popup.findViewById(R.id.tv_complete).performClick();
        }
        ViewGroup labels = (ViewGroup) launch.findViewById(R.id.linearListView);
        ((ViewGroup) labels.getChildAt(0).findViewById(R.id.ll_label_group)).getChildAt(firstLabel).performClick();
        ((ViewGroup) labels.getChildAt(1).findViewById(R.id.ll_label_group)).getChildAt(0).performClick();
        TestSupport.click(launch, R.id.tv_big_button);
        // Comparing against the string resource keeps the check independent of the text itself.
        assertEquals(launch.getString(R.string.release_success), TestSupport.toast());
    }
}
