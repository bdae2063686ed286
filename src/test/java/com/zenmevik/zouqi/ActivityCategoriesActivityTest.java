/*
 * Runs the categories screen against the test server and checks what it returns: clicking a child
 * chip in a parent row finishes with RESULT_OK and the chosen child as a serializable extra, while
 * the top-right button, present only for category type 0, returns a child named 全部.
 */
package com.zenmevik.zouqi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenmevik.zouqi.activity.ActivityCategoriesActivity;
import com.zenmevik.zouqi.bean.CategoryListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityCategoriesActivityTest {

    @Test
    public void aChildOrAllIsReturned() throws Exception {
        // The list asserted below is loaded from this server.
        TestSupport.server();
        ActivityCategoriesActivity categories = open(0);
        ListView list = (ListView) categories.findViewById(R.id.listView);
        // Five rows; row 1 is the 户外 parent with three child chips.
        assertEquals(5, list.getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("户外", TestSupport.text(row, R.id.tv_nickname));
        ViewGroup children = (ViewGroup) row.findViewById(R.id.smartWrapLinearLayout);
        assertEquals(3, children.getChildCount());
        children.getChildAt(1).performClick();
        assertEquals("202 骑行", returned(categories));

        categories = open(0);
        categories.getTopRightLinearLayout().getChildAt(0).performClick();
        assertEquals(" 全部", returned(categories));
        // Category type 1 shows no top-right button.
        assertEquals(0, open(1).getTopRightLinearLayout().getChildCount());
    }

    private static ActivityCategoriesActivity open(int type) {
        return TestSupport.start(ActivityCategoriesActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityCategoriesActivity.class).putExtra("category_type", type));
    }

    /**
     * Reads the finished activity's result as the returned child's id and name joined by a space.
     */
    private static String returned(Activity categories) {
        assertTrue(categories.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(categories).getResultCode());
        CategoryListBean.Result.Children child = (CategoryListBean.Result.Children)
                shadowOf(categories).getResultIntent().getSerializableExtra("sub_category");
        return child.getId() + " " + child.getName();
    }
}
