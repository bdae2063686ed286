/*
 * Checks the friends tab of HomeActivity. Account a is registered first. Four more accounts
 * follow; three set a nickname through PersonalShortFieldActivity, and each sends a a friend
 * request from a's page. Logged back in as a, tab 2 starts empty. Then each request is accepted in
 * tab 1's system messages, after which tab 2 lists the four friends under letter headers. A touch
 * on the letter bar scrolls the list to Z, and tapping a row opens that friend's page.
 */
package com.zenmevik.zouqi;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.drasalin.util.StringUtil;
import com.drasalin.view.layout.GroupQuickLocationLayout;
import com.zenmevik.zouqi.activity.HomeActivity;
import com.zenmevik.zouqi.activity.PersonalCenterActivity;
import com.zenmevik.zouqi.activity.PersonalShortFieldActivity;
import com.zenmevik.zouqi.fragment.SystemMessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zenmevik.zouqi.MessagesTabTest.*;
import static com.zenmevik.zouqi.OtherUserPageTest.*;
import static com.zenmevik.zouqi.TestSupport.*;
import static org.junit.Assert.*;

/** Friends tab: friends grouped by the first letter of their name, the letter bar, a tap opening the friend's page. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTabTest {

    @Test
    public void friendsGroupedByFirstLetter() throws Exception {
        server();
        // last ends as the account of the friend without a nickname, whose masked form StringUtil
        // gives the expected name.
        String aPhone = register("secret1"), a = userId(), last = null;
        for (String name : new String[]{"张三", "bob", "Bella", null}) { // the last one keeps its account as its name
            last = register("secret1");
            if (name != null) {
                PersonalShortFieldActivity nickname = start(PersonalShortFieldActivity.class,
                        new Intent(RuntimeEnvironment.getApplication(), PersonalShortFieldActivity.class).putExtra("type", 0));
                type(nickname, R.id.et_content, name);
                PersonalCenterActivityTest.save(nickname);
            }
            click(page(a), R.id.tv_add_friend);
        }
        login(aPhone);
        HomeActivity home = start(HomeActivity.class);
        tab(home, 2);
        GroupQuickLocationLayout layout = (GroupQuickLocationLayout) home.findViewById(R.id.groupQuickLocationLayout);
        ListView list = layout.getListView();
        // Requests not yet accepted give no friends.
        assertEquals(0, list.getAdapter().getCount());
        tab(home, 1);
        for (int i = 0; i < 4; i++) PersonalCenterActivityTest.tap(row(messages(home, SystemMessageFragment.class), i).findViewById(R.id.tv_agreed_to));
        tab(home, 2);
        // bob and Bella share the B header, shown only on the first (null means the header is
        // hidden); 张三 sits under Z and the masked account under #.
        String[] names = {"bob", "Bella", "张三", StringUtil.replaceSymbolMiddleAsterisk(last)}, letters = {"B", null, "Z", "#"};
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], text(row, R.id.tv_nickname));
            assertEquals(letters[i] == null ? View.GONE : View.VISIBLE, row.findViewById(R.id.tv_first_letter).getVisibility());
            if (letters[i] != null) assertEquals(letters[i], text(row, R.id.tv_first_letter));
        }
        // the letter bar (A..Z, #: 2 px a letter) jumps to the first friend under Z
        layOut(layout, 54);
        long now = SystemClock.uptimeMillis();
        // At 2 px a letter, y=51 gives index 25, the 26th letter, Z; x=5 lies inside the bar.
        layout.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 51, 0));
        // A second layout pass applies the scroll the touch requested.
        layOut(layout, 54);
        assertEquals(2, list.getFirstVisiblePosition());

        // Row 2 is 张三; the tap opens that friend's page, which offers removal since they are
        // friends.
        list.getAdapter().getView(2, null, list).performClick();
        PersonalCenterActivity page = next(home, PersonalCenterActivity.class);
        assertEquals("张三", OtherUserPageTest.text(page, R.id.tv_nickname));
        assertEquals("移除好友", OtherUserPageTest.text(page, R.id.tv_add_friend));
    }
}
