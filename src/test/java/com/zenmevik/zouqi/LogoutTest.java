/*
 * One test logs out from the user's own personal centre. It checks that logging out clears the
 * login, finishes the page, opens the login screen with the phone prefilled, and finishes home
 * while starting a new HomeActivity.
 */
package com.zenmevik.zouqi;

import android.content.Intent;

import com.zenmevik.zouqi.activity.HomeActivity;
import com.zenmevik.zouqi.activity.LoginActivity;
import com.zenmevik.zouqi.activity.PersonalCenterActivity;
import com.zenmevik.zouqi.global.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutOnOnesOwnPageLeavesTheAppLoggedOut() throws Exception {
        TestSupport.server();
        String phone = TestSupport.register("secret1");
        HomeActivity home = TestSupport.start(HomeActivity.class);
        MyApplication app = (MyApplication) home.getApplication();
        // The logged-in user's own id makes this the user's own page, where the bottom button
        // offers to log out.
        Intent intent = new Intent(home, PersonalCenterActivity.class).putExtra("user_id", app.getLoggedInUser().getUserId());
        PersonalCenterActivity me = TestSupport.start(PersonalCenterActivity.class, intent);
        assertEquals("退出登录", TestSupport.text(me.getWindow().getDecorView(), R.id.tv_log_out_or_send_message));

        TestSupport.click(me, R.id.tv_log_out_or_send_message);
        assertFalse(app.isLoggedIn());
        assertTrue(me.isFinishing());
        // TestSupport.next starts the activity that `me` asked for, here the login screen.
        LoginActivity login = TestSupport.next(me, LoginActivity.class);
        assertEquals(phone, TestSupport.text(login.getWindow().getDecorView(), R.id.vet_phone));
        // the home screen is opened afresh on its first tab
        assertTrue(home.isFinishing());
        // home finished itself and started a new HomeActivity, which stays open.
        HomeActivity again = TestSupport.next(home, HomeActivity.class);
        assertFalse(again.isFinishing());
    }
}
