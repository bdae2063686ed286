/*
 * Tests user A's messages tab, using data built through the app's own screens. setUp registers A,
 * then C, who sends A a friend request, then B, who sends a request and a private message. It then
 * logs in as A and opens home. The static helpers (tab, shown, layOut, messages, row) are shared
 * with PushTest. Lists are measured and laid out by hand, because a RecyclerView that has never
 * been laid out has no view holders to look up.
 */
package com.zenmevik.zouqi;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drasalin.util.StringUtil;
import com.drasalin.view.layout.GroupQuickLocationLayout;
import com.zenmevik.zouqi.activity.*;
import com.zenmevik.zouqi.adapter.FriendAdapter;
import com.zenmevik.zouqi.fragment.OrdinaryMessageFragment;
import com.zenmevik.zouqi.fragment.SystemMessageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.zenmevik.zouqi.OtherUserPageTest.*;
import static com.zenmevik.zouqi.TestSupport.*;
import static org.junit.Assert.*;

/** Messages tab of A: B's private message and friend requests from C, then B. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    /**
     * a and b are user ids; bPhone is kept so the test can log in as B and match the masked
     * nickname.
     */
    private String bPhone, a, b;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server();
        String aPhone = register("secret1");
        a = userId();
        // C's account, whose phone and id are not needed.
        register("secret1");
        // register left C logged in, so this request is C's.
        click(page(a), R.id.tv_add_friend);
        bPhone = register("secret1");
        b = userId();
        PersonalCenterActivity page = page(a);
        click(page, R.id.tv_add_friend);
        // On someone else's page this button opens the message screen.
        click(page, R.id.tv_log_out_or_send_message);
        SendAMessageActivity send = next(page, SendAMessageActivity.class);
        type(send, R.id.et_content, "周末一起爬山");
        PersonalCenterActivityTest.save(send);
        // register left B logged in, so this switches to A.
        login(aPhone);
        home = start(HomeActivity.class);
    }

    static void tab(HomeActivity home, int index) {
        PersonalCenterActivityTest.tap(((ViewGroup) home.findViewById(R.id.tabLinearLayout)).getChildAt(index));
    }

    static Fragment shown(HomeActivity home, int index) {
        // Fragments are found by a tag built from the tab index; the result is null when no
        // fragment has that tag.
        return home.getSupportFragmentManager().findFragmentByTag("zbase_tab_" + index);
    }

    static <T extends View> T layOut(T view, int height) {
        // EXACTLY specs force a 480-pixel width and the given height whatever the content, and the
        // layout call positions the children.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
        return view;
    }

    /** The list of the messages tab's page of that class. */
    static RecyclerView messages(HomeActivity home, Class<?> page) {
        for (Fragment f : shown(home, 1).getChildFragmentManager().getFragments()) {
            // A height of 4000 leaves room for every row these tests use, so each one gets a
            // holder.
            if (page.isInstance(f)) return layOut((RecyclerView) f.getView().findViewById(R.id.recyclerView), 4000);
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    static View row(RecyclerView list, int position) {
        // Adapter position 0 is not a message row, so message row 0 is adapter position 1; the
        // item counts below are the message count plus two.
        return list.findViewHolderForAdapterPosition(position + 1).itemView;
    }

    @Test
    public void privateMessageOpensItsDetails() {
        tab(home, 1);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabLayout);
        assertEquals("普通消息", tabs.getTabAt(0).getText());
        assertEquals("系统消息", tabs.getTabAt(1).getText());
        RecyclerView list = messages(home, OrdinaryMessageFragment.class);
        // One message plus the two extra items.
        assertEquals(1 + 2, list.getAdapter().getItemCount());
        assertEquals("周末一起爬山", text(row(list, 0), R.id.tv_content));
        row(list, 0).performClick();
        View details = next(home, MessageForDetailsActivity.class).getWindow().getDecorView();
        // B never set a nickname, so B's phone masked by StringUtil is shown instead.
        assertEquals(StringUtil.replaceSymbolMiddleAsterisk(bPhone), text(details, R.id.tv_nickname));
        assertEquals("周末一起爬山", text(details, R.id.tv_content));
        // Only the date and its trailing space are compared, so the test does not depend on the
        // time of day.
        assertTrue(text(details, R.id.tv_time).startsWith(new SimpleDateFormat("yyyy-MM-dd ").format(new Date())));
    }

    @Test
    public void friendRequestsAgreedOrRefused() {
        tab(home, 2);
        ListView friends = ((GroupQuickLocationLayout) home.findViewById(R.id.groupQuickLocationLayout)).getListView();
        // A has no friends before answering the requests.
        assertEquals(0, friends.getAdapter().getCount());
        tab(home, 1);
        // Two requests, from C and B, plus the two extra items.
        assertEquals(2 + 2, messages(home, SystemMessageFragment.class).getAdapter().getItemCount());
        PersonalCenterActivityTest.tap(row(messages(home, SystemMessageFragment.class), 0).findViewById(R.id.tv_agreed_to)); // B's, the newest
        assertEquals("操作成功", toast());
        // The list is looked up again after each tap instead of reusing the row views from before
        // the tap.
        assertEquals(View.GONE, row(messages(home, SystemMessageFragment.class), 0).findViewById(R.id.tv_agreed_to).getVisibility());
        // Row 1 is C's request, which is refused.
        PersonalCenterActivityTest.tap(row(messages(home, SystemMessageFragment.class), 1).findViewById(R.id.tv_refused_to));
        assertEquals(View.GONE, row(messages(home, SystemMessageFragment.class), 1).findViewById(R.id.tv_refused_to).getVisibility());
        // the friends tab was refreshed: B only; and B sees A as a friend
        assertEquals(1, friends.getAdapter().getCount());
        assertEquals(b, ((FriendAdapter) friends.getAdapter()).getItem(0).getUserId());
        login(bPhone);
        PersonalCenterActivity page = page(a);
        // Logged in as B, A's page offers to remove the friend, so the agreement holds on both
        // sides.
        assertEquals("移除好友", OtherUserPageTest.text(page, R.id.tv_add_friend));
        click(page, R.id.tv_add_friend);
        assertEquals("移除好友成功", toast());
        assertEquals("加好友", OtherUserPageTest.text(page, R.id.tv_add_friend));
    }
}
