/*
 * Checks the fan and follow lists reached from PersonalCenterActivity. Setup registers account a.
 * The tests register further accounts, and each follows a through page(a) and tv_add_focus_on, so
 * the account logged in at each step decides who acts. list lays a RecyclerView out 4000 px tall
 * so its rows are bound before counts and rows are read.
 */
package com.zenmevik.zouqi;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenmevik.zouqi.activity.FansActivity;
import com.zenmevik.zouqi.activity.FocusOnActivity;
import com.zenmevik.zouqi.activity.PersonalCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zenmevik.zouqi.MessagesTabTest.*;
import static com.zenmevik.zouqi.OtherUserPageTest.*;
import static com.zenmevik.zouqi.TestSupport.*;
import static org.junit.Assert.*;

/** Fans and follow lists. */
@RunWith(RobolectricTestRunner.class)
public class FansAndFollowsTest {

    /**
     * User id of the first account, whose page the later accounts follow.
     */
    private String a;

    @Before
    public void setUp() throws Exception {
        server();
        register("secret1");
        a = userId();
    }

    private static RecyclerView list(Activity activity) {
        // The tall layout makes the list bind its rows, including the one whose binding asks for
        // the next page.
        return layOut((RecyclerView) activity.findViewById(R.id.recyclerView), 4000);
    }

    @Test
    public void fansListLoadsPageByPage() throws Exception {
        // Eleven accounts follow a, so the fan count reaches 11, more than the tenth row that
        // triggers paging.
        for (int i = 0; i < 11; i++) {
            register("secret1");
            click(page(a), R.id.tv_add_focus_on);
        }
        PersonalCenterActivity page = page(a);
        assertEquals("11", text(page, R.id.tv_fans));
        click(page, R.id.ll_fans);
        FansActivity fans = next(page, FansActivity.class);
        list(fans); // binding the tenth row asks for the next page
        settle();
        // The 13 items are the 11 fans plus two non-user rows, the same two that give the follow
        // list's counts of 2 and 3 below.
        assertEquals(11 + 2, list(fans).getAdapter().getItemCount());
    }

    @Test
    public void unfollowOnOwnFollowList() throws Exception {
        String fPhone = register("secret1"), f = userId();
        click(page(a), R.id.tv_add_focus_on);
        register("secret1");
        PersonalCenterActivity other = page(f);
        click(other, R.id.ll_focus_on);
        RecyclerView theirs = list(next(other, FocusOnActivity.class));
        // On someone else's follow list the cancel control is hidden.
        assertEquals(View.GONE, row(theirs, 0).findViewById(R.id.tv_cancel_the_attention).getVisibility());

        login(fPhone);
        PersonalCenterActivity mine = page(f);
        assertEquals("1", text(mine, R.id.tv_focus_on));
        click(mine, R.id.ll_focus_on);
        FocusOnActivity focus = next(mine, FocusOnActivity.class);
        View cancel = row(list(focus), 0).findViewById(R.id.tv_cancel_the_attention);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        settle();
        assertEquals("移除关注成功", toast());
        // With its only follow removed, the list holds just the two non-user rows, and the page's
        // count drops to 0.
        assertEquals(2, list(focus).getAdapter().getItemCount());
        assertEquals("0", text(mine, R.id.tv_focus_on));
        // following someone on their page refreshes one's own follow list
        click(page(a), R.id.tv_add_focus_on);
        assertEquals(3, list(focus).getAdapter().getItemCount());
    }
}
