/*
 * Drives the registration screen under Robolectric against the local test server that TestSupport
 * starts. One test goes from the login screen to registration and requests a captcha. It checks
 * the resend countdown by moving the main looper's clock, then registers with the captcha the
 * server recorded. After that it checks the login state, the saved account, the push alias, the
 * login broadcast and that both screens finish. The other two tests feed bad phones, codes and
 * passwords and then a wrong captcha, checking the toast each time and that no one is logged in.
 */
package com.zenmevik.zouqi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.drasalin.activity.AbstractBaseActivity;
import com.drasalin.common.ZSharedPreferences;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zenmevik.zouqi.activity.LoginActivity;
import com.zenmevik.zouqi.activity.RegisterActivity;
import com.zenmevik.zouqi.global.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() throws Exception {
        // server() also calls fresh(), so each test gets the running server and a cleared
        // LocalBroadcastManager singleton for its new application before any screen starts.
        TestSupport.server();
    }

    @Test
    public void registerFromLoginLogsTheNewUserIn() throws Exception {
        String phone = TestSupport.newPhone();
        // A one-element array lets the anonymous receiver increment a count that the test reads
        // later, since a captured local must be effectively final.
        int[] logins = {0};
        LoginActivity login = TestSupport.start(LoginActivity.class);
        // fresh() cleared the singleton for this test's application, so this receiver hears only
        // this test's login broadcasts.
        LocalBroadcastManager.getInstance(login).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                logins[0]++;
            }
        }, new IntentFilter(AbstractBaseActivity.ACTION_LOGIN));
        TestSupport.click(login, R.id.tv_go_to_register);
        RegisterActivity register = TestSupport.next(login, RegisterActivity.class);

        TestSupport.type(register, R.id.vet_phone, phone);
        TextView code = (TextView) register.findViewById(R.id.verifyCodeTextView);
        code.performClick();
        // settle() waits until the captcha request is done, so the server has recorded the code
        // and the button has started its countdown before the asserts.
        TestSupport.settle();
        assertNotNull(TestSupport.server().getCaptcha(phone));
        assertEquals("60秒后重新获取", code.getText().toString());
        assertFalse(code.isEnabled());
        // After 58 seconds of looper time the button is still disabled. Three more seconds (61 in
        // all) take it past the 60-second countdown, so its label resets and it is enabled again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(code.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isEnabled());

        // The captcha the server logged for this phone is typed, so verification passes without an
        // SMS.
        TestSupport.type(register, R.id.vet_verification_code, TestSupport.server().getCaptcha(phone));
        TestSupport.type(register, R.id.vet_password, "secret1");
        TestSupport.click(register, R.id.tv_register);
        MyApplication app = (MyApplication) register.getApplication();
        // click() already settled the register request, so the toast and the application's login
        // state are final here.
        assertEquals("注册成功", TestSupport.toast());
        assertTrue(app.isLoggedIn());
        String userId = app.getLoggedInUser().getUserId();
        assertNotNull(userId);
        assertEquals(phone, ZSharedPreferences.getInstance().getString("account", ""));
        assertTrue(MiPushClient.getAllAlias(register).contains(userId));
        // Exactly one broadcast is expected, which catches a missing send as well as a duplicate
        // one.
        assertEquals(1, logins[0]);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing()); // the open login screen's onLogin
    }

    @Test
    public void phoneRefusals() throws Exception {
        RegisterActivity register = TestSupport.start(RegisterActivity.class);
        // Each pair is a phone input and the toast it must give: empty, ten digits (too short),
        // and eleven digits that fail the format check.
        String[][] cases = {{"", "请输入手机号"}, {"1391234567", "手机号长度太短"}, {"12345678901", "请输入正确的手机号"}};
        for (String[] c : cases) {
            TestSupport.type(register, R.id.vet_phone, c[0]);
            TestSupport.click(register, R.id.verifyCodeTextView);
            // The input is the assertion message, so a failure names its case. The captcha button
            // and the register button must refuse with the same toast.
            assertEquals(c[0], c[1], TestSupport.toast());
            TestSupport.click(register, R.id.tv_register);
            assertEquals(c[0], c[1], TestSupport.toast());
        }
        // After every refusal the captcha button is still enabled, which shows that no countdown
        // was started.
        assertTrue(((TextView) register.findViewById(R.id.verifyCodeTextView)).isEnabled());
    }

    @Test
    public void codeAndPasswordRefusalsThenWrongCaptcha() throws Exception {
        String phone = TestSupport.newPhone();
        RegisterActivity register = TestSupport.start(RegisterActivity.class);
        TestSupport.type(register, R.id.vet_phone, phone);
        // A valid phone with a requested captcha lets the register clicks get past the phone
        // checks to the code and password checks.
        TestSupport.click(register, R.id.verifyCodeTextView);
        // Each row is a code, a password and the expected toast. Rows with a six-digit code reach
        // the password checks, so the code is validated first.
        String[][] cases = {{"", "secret1", "请输入验证码"}, {"1", "secret1", "验证码长度太短"},
                {"000000", "", "请输入密码"}, {"000000", "ab", "密码长度太短"}};
        for (String[] c : cases) {
            TestSupport.type(register, R.id.vet_verification_code, c[0]);
            TestSupport.type(register, R.id.vet_password, c[1]);
            TestSupport.click(register, R.id.tv_register);
            assertEquals(c[2], TestSupport.toast());
        }
        // Picks a six-digit code unlike the server's: if the server issued 000000, 111111 is used,
        // and otherwise 000000.
        String wrong = "000000".equals(TestSupport.server().getCaptcha(phone)) ? "111111" : "000000";
        TestSupport.type(register, R.id.vet_verification_code, wrong);
        TestSupport.type(register, R.id.vet_password, "secret1");
        TestSupport.click(register, R.id.tv_register);
        assertEquals("验证码错误", TestSupport.toast());
        // A wrong captcha leaves the user logged out and the screen open.
        assertFalse(((MyApplication) register.getApplication()).isLoggedIn());
        assertFalse(register.isFinishing());
    }
}
