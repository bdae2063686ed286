package com.zenmevik.zouqi;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.zenmevik.zouqi.activity.RegisterActivity;
import com.zenmevik.zouqi.global.MyApplication;
import com.zenmevik.zouqi.server.ZouqiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The tests' one helper: the server stand-in on a free port, settling the app's requests, a user registered through the app. */
public final class TestSupport {

    /**
     * Static, so one server serves every test in the JVM run.
     */
    private static ZouqiServer server;
    /**
     * Counter that keeps phones unique within a run.
     */
    private static int phones;
    /**
     * The application last seen; a different one means a new test has begun.
     */
    private static Object application;

    /** Starts the server stand-in once and points the app's requests at it. */
    public static ZouqiServer server() throws Exception {
        fresh();
        if (server == null) {
            // Port 0 lets the system choose a free port; getPort gives the one chosen.
            server = ZouqiServer.start(0);
            System.setProperty("zouqi.server", "http://127.0.0.1:" + server.getPort());
        }
        return server;
    }

    /** Runs the main looper until no request is in flight and nothing is left to run now. */
    public static void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Gives up after 15 s with an AssertionError rather than hanging.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            // Idling again and rechecking catches a response callback that queued a further
            // request.
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) {
                shadowOf(getMainLooper()).idle();
                if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) return;
            }
            try {
                // Responses arrive on OkHttp's threads, so this lets them progress between idles.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("requests still running");
    }

    public static <T extends Activity> T start(Class<T> clazz) {
        return start(clazz, new Intent(RuntimeEnvironment.getApplication(), clazz));
    }

    /** A new test's application: screens of earlier tests, never destroyed, leave the broadcast manager's instance. */
    private static void fresh() {
        if (application == RuntimeEnvironment.getApplication()) return;
        application = RuntimeEnvironment.getApplication();
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            // Clearing the singleton makes getInstance build one for the new application, so
            // receivers left by earlier tests' screens no longer fire.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T start(Class<T> clazz, Intent intent) {
        fresh();
        // setup() takes the screen through create, start and resume and makes it visible; settle
        // then lets its first requests finish.
        T activity = Robolectric.buildActivity(clazz, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the screen that {@code from} asked for last, asserting its class. */
    public static <T extends Activity> T next(Activity from, Class<T> clazz) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Null when the screen started nothing since the last call.
        if (intent == null || !clazz.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + clazz.getSimpleName() + ", got " + intent);
        }
        return start(clazz, intent);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String newPhone() {
        // "139" plus eight digits, e.g. counter 1 and nanoTime % 1000 = 42 give 1 + 420000 →
        // 13900420001.
        return String.format("139%08d", ++phones + (int) (System.nanoTime() % 1000) * 10000);
    }

    /** Registers a new user through RegisterActivity with the captcha the server logged; returns the phone. */
    public static String register(String password) throws Exception {
        server();
        String phone = newPhone();
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.vet_phone, phone);
        click(register, R.id.verifyCodeTextView);
        type(register, R.id.vet_verification_code, server().getCaptcha(phone));
        type(register, R.id.vet_password, password);
        click(register, R.id.tv_register);
        // The last toast explains the refusal.
        if (!((MyApplication) register.getApplication()).isLoggedIn()) throw new AssertionError(toast());
        return phone;
    }
}
