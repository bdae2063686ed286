/*
 * Robolectric tests of the login screen, run against the test server that TestSupport starts.
 * setUp registers an account with the password "secret1" and then clears the logged-in user, so
 * each test starts logged out while the app still remembers the phone. One test wraps OkGo's
 * shared client in an interceptor that records the request body: only an MD5 digest of the
 * password may leave the app, and every open login screen must finish. The other test runs the
 * input checks and a wrong password on one screen that is reused for each case.
 */
package com.zenmevik.zouqi;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.zenmevik.zouqi.activity.LoginActivity;
import com.zenmevik.zouqi.global.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import okio.Buffer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The phone returned by TestSupport.register: the login screen must show it prefilled, and the
     * tests type it back in.
     */
    private String phone;
    private MyApplication app;

    /** A user registered through the app, then logged out: the account is remembered. */
    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        phone = TestSupport.register("secret1");
        app = (MyApplication) RuntimeEnvironment.getApplication();
        app.clearUser();
    }

    @Test
    public void loginWithTheMd5PasswordLogsInAndEveryOpenScreenHearsIt() throws Exception {
        // Two login screens are started; `behind` stands for an earlier login screen still on the
        // stack, and the final assertion expects it to finish as well once `login` succeeds.
        LoginActivity behind = TestSupport.start(LoginActivity.class);
        LoginActivity login = TestSupport.start(LoginActivity.class);
        assertEquals(phone, TestSupport.text(login.getWindow().getDecorView(), R.id.vet_phone));
        StringBuilder sent = new StringBuilder();
        // The interceptor is installed after both screens exist, so it sees only the login
        // request; it copies the body into a buffer and then lets the request through unchanged.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            // The body is decoded twice, so the JSON reads as plain text whether its form value
            // was percent-encoded once or twice.
            sent.append(URLDecoder.decode(URLDecoder.decode(body.readUtf8(), "UTF-8"), "UTF-8"));
            return chain.proceed(chain.request());
        }).build());
        TestSupport.type(login, R.id.vet_password, "secret1");
        TestSupport.click(login, R.id.tv_login);

        // BigInteger(1, …) reads the 16 digest bytes as a positive number, and %032x pads leading
        // zeros that a bare hex conversion would drop, giving exactly 32 lowercase hex digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("secret1".getBytes(StandardCharsets.UTF_8))));
        // The request is lower-cased so an upper-case hex digest also matches; the whole body is
        // the failure message.
        assertTrue(sent.toString(), sent.toString().toLowerCase().contains("\"password\":\"" + md5 + "\""));
        assertFalse(sent.toString().contains("secret1"));
        assertEquals("登录成功", TestSupport.toast());
        assertTrue(app.isLoggedIn());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        assertTrue(behind.isFinishing()); // its onLogin
    }

    @Test
    public void checksAndWrongPassword() {
        LoginActivity login = TestSupport.start(LoginActivity.class);
        // Each row holds phone, password and expected toast. The order is empty phone, empty
        // password, a two-character password, then a wrong password, so each check is reached only
        // once the earlier checks pass.
        String[][] cases = {{"", "secret1", "请输入手机号"}, {phone, "", "请输入密码"}, {phone, "ab", "密码长度太短"},
                {phone, "secret2", "密码错误"}};
        for (String[] c : cases) {
            TestSupport.type(login, R.id.vet_phone, c[0]);
            TestSupport.type(login, R.id.vet_password, c[1]);
            TestSupport.click(login, R.id.tv_login);
            assertEquals(c[2], TestSupport.toast());
        }
        // No case succeeds, so nobody is logged in and the same screen stays open.
        assertFalse(app.isLoggedIn());
        assertFalse(login.isFinishing());
    }
}
