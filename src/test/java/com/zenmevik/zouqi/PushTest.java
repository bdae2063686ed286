/*
 * Sends push messages to the app's receiver as broadcasts shaped as the push SDK's, and checks
 * what happens. Arrived messages, by type, fire ACTION_COMMON local broadcasts, whose actions the
 * test receiver collects in `refreshed`. Clicked messages start a screen chosen by type and id, or
 * the launch screen when no screen is open. push builds the JSON content and calls settle so the
 * handling has run before the asserts.
 */
package com.zenmevik.zouqi;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import com.drasalin.activity.AbstractBaseActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.zenmevik.zouqi.activity.*;
import com.zenmevik.zouqi.fragment.OrdinaryMessageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zenmevik.zouqi.MessagesTabTest.*;
import static com.zenmevik.zouqi.OtherUserPageTest.userId;
import static com.zenmevik.zouqi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Push messages sent to the app's receiver as the push service sends them, handled by HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The EXTRA_COMMON_ACTION of each local broadcast, in the order received; it is cleared before
     * each type.
     */
    private final List<String> refreshed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server();
        // Registered on the application's LocalBroadcastManager, so it hears the refreshes that
        // any screen sends.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed.add(intent.getStringExtra(AbstractBaseActivity.EXTRA_COMMON_ACTION));
            }
        }, new IntentFilter(AbstractBaseActivity.ACTION_COMMON));
    }

    private void push(String how, int type, String id) {
        MiPushMessage message = new MiPushMessage();
        // For type 4 with id "20004" the content is {"type":4,"id":"20004"}; the id key is left
        // out when id is null.
        message.setContent("{\"type\":" + type + (id == null ? "" : ",\"id\":\"" + id + "\"") + "}");
        // mipush_type is "arrived" or "clicked", and the tests expect the two paths to behave
        // differently.
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("mipush_payload", message).putExtra("mipush_type", how));
        settle();
    }

    private void assertStarted(Class<?> clazz, String extra, String value) {
        // Takes the next intent the application started; the tests assert it is not null before
        // reading it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(clazz.getName(), intent.getComponent().getClassName());
        if (extra != null) assertEquals(value, intent.getStringExtra(extra));
    }

    @Test
    public void arrivedMessagesRefreshTheirLists() throws Exception {
        register("secret1");
        HomeActivity home = start(HomeActivity.class);
        tab(home, 1);
        String sys = "refresh_system_message_list", detail = "refresh_activity_detail";
        // Row type-1 lists the expected refreshes in order; type 3, for example, expects the
        // system message list and then the friend list.
        String[][] lists = {{"refresh_normal_message_list"}, {sys}, {sys, "refresh_friend_list"}, {sys, detail},
                {sys, detail, "refresh_my_join_activity_list"}, {sys, detail, "refresh_my_release_activity_list"}};
        for (int type = 1; type <= 6; type++) {
            refreshed.clear();
            push("arrived", type, null);
            assertEquals(Arrays.asList(lists[type - 1]), refreshed);
        }
        // a message that reached the server after the list was loaded (here, one to oneself) is listed when its push arrives
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        // Before the push the messages tab's pager is on page 1.
        assertEquals(1, pager.getCurrentItem());
        // other_id is the user's own id, so the message is sent to oneself.
        SendAMessageActivity send = start(SendAMessageActivity.class, new Intent(app, SendAMessageActivity.class).putExtra("other_id", userId()));
        type(send, R.id.et_content, "到了");
        PersonalCenterActivityTest.save(send);
        // Still no message row: the list loaded before the message was sent.
        assertEquals(2, messages(home, OrdinaryMessageFragment.class).getAdapter().getItemCount());
        push("arrived", 1, null);
        // The type 1 push moves the pager to page 0 and reloads the list, which now holds the
        // message.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(3, messages(home, OrdinaryMessageFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void openedMessagesGoWhereTheyBelong() throws Exception {
        register("secret1");
        HomeActivity home = start(HomeActivity.class);
        push("clicked", 1, "10001");
        assertStarted(MessageForDetailsActivity.class, "message_id", "10001");
        // With no id, a clicked type 1 message starts nothing.
        push("clicked", 1, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Types 4 to 6 all open the event details with the id passed as activity_id.
        for (int type = 4; type <= 6; type++) {
            push("clicked", type, "2000" + type);
            assertStarted(EventDetailsActivity.class, "activity_id", "2000" + type);
        }
        push("clicked", 2, null);
        // Type 2 restarts home on tab 1 and type 3 on tab 2, hiding the tab shown before.
        assertStarted(HomeActivity.class, null, null);
        assertTrue(shown(home, 1).isVisible());
        push("clicked", 3, null);
        assertStarted(HomeActivity.class, null, null);
        assertTrue(shown(home, 2).isVisible());
        assertFalse(shown(home, 1).isVisible());
    }

    @Test
    public void openedWithNoScreenStartsTheApp() {
        // No screen has been started in this test, so the click starts the launch screen.
        push("clicked", 1, "10001");
        assertStarted(LaunchActivity.class, null, null);
    }
}
