/*
 * Exercises the area picker against the test server's city list. The first test reads the
 * quick-location rows and checks names and letter headers, then jumps through the letter bar. It
 * also walks the refusals for confirming or opening counties too early, picks a city and then a
 * county, and confirms. Finally it checks the result intent and the logged-in user's area id. The
 * second test shows that the first load saves the city list under "city_list" in shared
 * preferences, and that the next start shows the saved list.
 */
package com.zenmevik.zouqi;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drasalin.common.ZSharedPreferences;
import com.drasalin.view.layout.GroupQuickLocationLayout;
import com.google.gson.Gson;
import com.zenmevik.zouqi.activity.SelectAreaActivity;
import com.zenmevik.zouqi.bean.CityListBean;
import com.zenmevik.zouqi.global.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectAreaActivityTest {

    @Test
    public void citiesByLetterCountiesAndConfirm() throws Exception {
        TestSupport.server();
        TestSupport.register("abc123");
        SelectAreaActivity select = TestSupport.start(SelectAreaActivity.class);
        GroupQuickLocationLayout group = (GroupQuickLocationLayout) select.findViewById(R.id.groupQuickLocationLayout);
        ListView list = group.getListView();
        List<String> names = new ArrayList<>(), letters = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(TestSupport.text(row, R.id.tv_name));
            // A row's letter header is visible only at the start of its letter group; otherwise ""
            // is recorded. Both 上海 and 深圳 start with S, and only 上海 shows the header.
            letters.add(row.findViewById(R.id.tv_first_letter).getVisibility() == View.VISIBLE ? TestSupport.text(row, R.id.tv_first_letter) : "");
        }
        assertEquals(Arrays.asList("北京", "成都", "广州", "杭州", "南京", "上海", "深圳"), names);
        assertEquals(Arrays.asList("B", "C", "G", "H", "N", "S", ""), letters);
        View bar = group.getChildAt(1);
        // Aims at the middle of the S slot, taking the bar as 27 equal slots: S is index 18, so y
        // = 18.5 × height / 27.
        float y = ("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf('S') + 0.5f) * bar.getHeight() / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        TestSupport.settle();
        // Position 5 is 上海, the first row under S.
        assertEquals(5, list.getSelectedItemPosition());

        // Confirming before any choice must give the please_select_a_region toast.
        select.getTopRightLinearLayout().getChildAt(0).performClick();
        assertEquals(select.getString(R.string.please_select_a_region), TestSupport.toast());
        // Opening counties before a city is chosen must give the please_select_city toast.
        TestSupport.click(select, R.id.tv_select_area_county);
        assertEquals(select.getString(R.string.please_select_city), TestSupport.toast());
        // Row 6 is 深圳. Tapping it sets the location label to the city.
        list.getAdapter().getView(6, null, list).performClick();
        assertEquals("深圳", TestSupport.text(select.getWindow().getDecorView(), R.id.tv_location));
        TestSupport.click(select, R.id.tv_select_area_county);
        assertEquals(View.VISIBLE, select.findViewById(R.id.ll_area).getVisibility());
        AdapterView counties = (AdapterView) select.findViewById(R.id.fullGridView);
        // The server gives 深圳 four counties; cell 2 is 南山区.
        assertEquals(4, counties.getCount());
        counties.getAdapter().getView(2, null, counties).performClick();
        assertEquals("南山区", TestSupport.text(select.getWindow().getDecorView(), R.id.tv_location));
        // With a county already chosen, the county button has nothing lower to show, so it toasts
        // and hides ll_area.
        TestSupport.click(select, R.id.tv_select_area_county);
        assertEquals(select.getString(R.string.there_is_no_subordinate_counties), TestSupport.toast());
        assertEquals(View.GONE, select.findViewById(R.id.ll_area).getVisibility());
        select.getTopRightLinearLayout().getChildAt(0).performClick();
        // settle() waits for the update request before the success toast is checked.
        TestSupport.settle();
        assertEquals(select.getString(R.string.modify_success), TestSupport.toast());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("南山区", shadowOf(select).getResultIntent().getStringExtra("area_name"));
        // Confirming stores the chosen county's id on the logged-in user, not just in the result
        // intent.
        assertEquals(440305, ((MyApplication) select.getApplication()).getLoggedInUser().getAreaId());
        assertTrue(select.isFinishing());
    }

    @Test
    public void theCityListIsCachedAfterTheFirstLoad() throws Exception {
        TestSupport.server();
        TestSupport.start(SelectAreaActivity.class);
        // Seven entries match the seven cities the first test lists.
        assertEquals(7, ZSharedPreferences.getInstance().getJsonBean("city_list", CityListBean.class).getResult().size());
        // The cache is replaced with one city, so one row on the next start proves the cached list
        // is shown in place of the server's seven.
        ZSharedPreferences.getInstance().putJsonBean("city_list", new Gson().fromJson("{code:200,result:[{id:1,name:'缓存'}]}", CityListBean.class));
        ListView list = ((GroupQuickLocationLayout) TestSupport.start(SelectAreaActivity.class).findViewById(R.id.groupQuickLocationLayout)).getListView();
        assertEquals(1, list.getCount());
    }
}
