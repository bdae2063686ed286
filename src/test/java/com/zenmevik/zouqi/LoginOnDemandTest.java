/*
 * Tests how HomeActivity puts screens and tabs behind a login. Covered are doOrLogin, tabs that
 * ask for the login screen when logged out, what happens when that login returns, and leaving with
 * a double back press. Each login screen is started as its own activity, so its result is handed
 * to home with receiveResult, and settle then lets the fragment changes run. The helpers tab and
 * shown read the tab bar's children and the fragment that is currently visible.
 */
package com.zenmevik.zouqi;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.zenmevik.zouqi.activity.HomeActivity;
import com.zenmevik.zouqi.activity.LoginActivity;
import com.zenmevik.zouqi.activity.SettingActivity;
import com.zenmevik.zouqi.fragment.HomeFragment1;
import com.zenmevik.zouqi.fragment.HomeFragment2;
import com.zenmevik.zouqi.fragment.HomeFragment3;
import com.zenmevik.zouqi.fragment.HomeFragment4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginOnDemandTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        home = TestSupport.start(HomeActivity.class);
    }

    @Test
    public void doOrLoginStartsTheScreenOnlyWhenLoggedIn() throws Exception {
        // setUp registers nobody, so home is logged out here and the settings intent is replaced
        // by the login screen.
        home.doOrLogin(new Intent(home, SettingActivity.class));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // register also logs the new user in, so the same call now opens settings itself.
        TestSupport.register("secret1");
        home.doOrLogin(new Intent(home, SettingActivity.class));
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabAsksForALoginThenShowsIt() throws Exception {
        String phone = TestSupport.register("secret1");
        // Logged out again, but with an account whose phone and password are known.
        home.getMyApplication().clearUser();
        Intent asked = chooseTab(1);
        // Started with the exact intent home asked for, so it acts as the login that the tab
        // requested.
        LoginActivity login = TestSupport.start(LoginActivity.class, asked);
        TestSupport.type(login, R.id.vet_phone, phone);
        TestSupport.type(login, R.id.vet_password, "secret1");
        TestSupport.click(login, R.id.tv_login);
        // Login's own result code is passed back, and it carries no data.
        shadowOf(home).receiveResult(asked, shadowOf(login).getResultCode(), null);
        TestSupport.settle();
        assertTrue(shown() instanceof HomeFragment2);
        assertTrue(tab(1).isSelected());
        // logged in: the tab shows at once
        tab(3).performClick();
        TestSupport.settle();
        // Once logged in, choosing a tab starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(shown() instanceof HomeFragment4);
    }

    @Test
    public void abandonedLoginGoesBackToTheLastTabAndARegistrationShowsIt() throws Exception {
        Intent asked = chooseTab(2);
        // A cancelled login sends the selection back to tab 0.
        shadowOf(home).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertTrue(tab(0).isSelected());
        assertFalse(tab(2).isSelected());
        assertTrue(shown() instanceof HomeFragment1);
        // the login screen closes itself (no RESULT_OK) when the user registers instead
        asked = chooseTab(2);
        LoginActivity login = TestSupport.start(LoginActivity.class, asked);
        // Registering while the login screen is open makes that login screen finish.
        TestSupport.register("secret1");
        assertTrue(login.isFinishing());
        // Whatever result code login left is passed on; tab 2 is still expected, so home decides
        // by the login state after the return.
        shadowOf(home).receiveResult(asked, shadowOf(login).getResultCode(), null);
        TestSupport.settle();
        assertTrue(tab(2).isSelected());
        assertTrue(shown() instanceof HomeFragment3);
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        home.onBackPressed();
        assertEquals("再按一次退出", TestSupport.toast());
        assertFalse(home.isFinishing());
        // Three seconds is past the two-second window, so the next press counts as a first press
        // again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // This press comes within two seconds of the one before, so the screen closes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Chooses a tab while logged out: the login screen is asked for, the home tab stays. */
    private Intent chooseTab(int index) {
        // Clicking a tab while logged out must start LoginActivity and leave HomeFragment1
        // showing; the intent is returned so it can be started and answered.
        tab(index).performClick();
        Intent asked = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());
        assertTrue(shown() instanceof HomeFragment1);
        return asked;
    }

    private android.view.View tab(int index) {
        // Tabs are the direct children of tabLinearLayout, in order.
        return ((ViewGroup) home.findViewById(R.id.tabLinearLayout)).getChildAt(index);
    }

    private Fragment shown() {
        // The fragment manager can also hold hidden fragments, so the first visible one is
        // returned, or null when none is visible.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }
}
