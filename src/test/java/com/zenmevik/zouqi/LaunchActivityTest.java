/*
 * Tests that LaunchActivity leads to HomeActivity, both when its countdown ends and when the
 * countdown is tapped. setUp starts the screen against the test server, then checks the image, the
 * visible countdown text and the stored server-time offset before either test runs. Both tests end
 * in assertHomeTab. It requires LaunchActivity to be finishing and the visible fragment of the
 * started HomeActivity to be HomeFragment1.
 */
package com.zenmevik.zouqi;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.drasalin.common.ZSharedPreferences;
import com.zenmevik.zouqi.activity.HomeActivity;
import com.zenmevik.zouqi.activity.LaunchActivity;
import com.zenmevik.zouqi.fragment.HomeFragment1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private LaunchActivity launch;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        long before = System.currentTimeMillis();
        launch = TestSupport.start(LaunchActivity.class);
        // The real time the start took bounds the offset check below.
        long took = System.currentTimeMillis() - before;
        assertNotNull(((ImageView) launch.findViewById(R.id.iv_launch)).getDrawable());
        assertEquals(View.VISIBLE, launch.findViewById(R.id.timerTextView).getVisibility());
        assertFalse(TestSupport.text(launch.getWindow().getDecorView(), R.id.timerTextView).isEmpty());
        // the server time offset is stored: the stand-in shares this clock, so it lies between 0 and minus the call's time
        int offset = ZSharedPreferences.getInstance().getInt("server_interval_time", Integer.MIN_VALUE);
        // Example: if the start took 2500 ms, took / 1000 is 2, so the offset must lie between -3
        // and 0 seconds. The -1 absorbs truncation.
        assertTrue(offset + " s", offset <= 0 && offset >= -took / 1000 - 1);
    }

    @Test
    public void countdownEndGoesHome() {
        // Advances the paused main looper by four seconds without real waiting, which is enough
        // for the countdown to end.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertHomeTab();
    }

    @Test
    public void tappingTheCountdownGoesHome() {
        TestSupport.click(launch, R.id.timerTextView);
        // Tapping the countdown hides it as well as leaving the screen.
        assertEquals(View.GONE, launch.findViewById(R.id.timerTextView).getVisibility());
        assertHomeTab();
    }

    private void assertHomeTab() {
        assertTrue(launch.isFinishing());
        HomeActivity home = TestSupport.next(launch, HomeActivity.class);
        Fragment shown = null;
        // The loop keeps the last visible fragment it finds. If none is visible, shown stays null
        // and the instanceof check fails.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) shown = f;
        }
        assertTrue(shown instanceof HomeFragment1);
    }
}
