/*
 * Tests another user's page. setUp registers A, keeps A's id, then registers B, who stays logged
 * in, and opens A's page. The tests follow and unfollow A, with the fans count and a server
 * refusal from an outdated page, and then send a friend request and a private message. The static
 * helpers userId, page, login and text are reused by the other test classes.
 */
package com.zenmevik.zouqi;

import android.content.Intent;
import android.view.View;

import com.zenmevik.zouqi.activity.LoginActivity;
import com.zenmevik.zouqi.activity.PersonalCenterActivity;
import com.zenmevik.zouqi.activity.SendAMessageActivity;
import com.zenmevik.zouqi.global.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zenmevik.zouqi.PersonalCenterActivityTest.save;
import static com.zenmevik.zouqi.TestSupport.*;
import static org.junit.Assert.*;

/** Another user's page: follow, friend request, private message (the app's user is B, the page A's). */
@RunWith(RobolectricTestRunner.class)
public class OtherUserPageTest {

    private String a;
    private PersonalCenterActivity page;

    @Before
    public void setUp() throws Exception {
        server();
        register("secret1");
        a = userId();
        register("secret1");
        page = page(a);
    }

    static String userId() {
        // The id of whoever is logged in right now, so callers read it straight after register or
        // login.
        return ((MyApplication) RuntimeEnvironment.getApplication()).getLoggedInUser().getUserId();
    }

    static PersonalCenterActivity page(String userId) {
        // The user_id extra chooses whose page is opened.
        return start(PersonalCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class).putExtra("user_id", userId));
    }

    static void login(String phone) {
        // Always types "secret1", the password every test registers with.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.vet_phone, phone);
        type(login, R.id.vet_password, "secret1");
        click(login, R.id.tv_login);
    }

    static String text(PersonalCenterActivity page, int id) {
        return TestSupport.text(page.getWindow().getDecorView(), id);
    }

    @Test
    public void followAndUnfollow() {
        assertEquals("添加关注", text(page, R.id.tv_add_focus_on));
        click(page, R.id.tv_add_focus_on);
        assertEquals("关注成功", toast());
        assertEquals("取消关注", text(page, R.id.tv_add_focus_on));
        // The fans count on A's page goes up to 1.
        assertEquals("1", text(page, R.id.tv_fans));
        // a second page still showing "follow": the server's refusal is shown
        PersonalCenterActivity stale = page(a);
        click(page, R.id.tv_add_focus_on);
        assertEquals("移除关注成功", toast());
        // The button on the first page changes back to follow, and the fans count below drops to
        // 0.
        assertEquals("添加关注", text(page, R.id.tv_add_focus_on));
        assertEquals("0", text(page, R.id.tv_fans));
        // Unfollowing on the first page does not update the second page, which still offers to
        // unfollow.
        assertEquals("取消关注", text(stale, R.id.tv_add_focus_on));
        click(stale, R.id.tv_add_focus_on);
        assertEquals("你还没有关注对方", toast());
    }

    @Test
    public void friendRequestAndPrivateMessage() {
        assertEquals("加好友", text(page, R.id.tv_add_friend));
        click(page, R.id.tv_add_friend);
        assertEquals("已发送添加好友请求", toast());
        // The button text stays the same, because sending a request does not make A a friend.
        assertEquals("加好友", text(page, R.id.tv_add_friend));

        click(page, R.id.tv_log_out_or_send_message);
        SendAMessageActivity send = next(page, SendAMessageActivity.class);
        // The grid view is hidden on this message screen.
        assertEquals(View.GONE, send.findViewById(R.id.agreeFullGridView).getVisibility());
        save(send);
        // Sending with empty content is refused with a toast and the screen stays open.
        assertEquals("内容不能为空", toast());
        type(send, R.id.et_content, "周末一起爬山");
        save(send);
        assertEquals("发送成功", toast());
        assertTrue(send.isFinishing());
    }
}
