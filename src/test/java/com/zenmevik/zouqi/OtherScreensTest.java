/*
 * Checks that the about screen shows the version name and the texts the test server supplies. Also
 * checks that settings opens, and that both wxapi callback activities are exported and close at
 * once here.
 */
package com.zenmevik.zouqi;

import android.app.Activity;
import android.content.ComponentName;
import android.view.View;

import com.zenmevik.zouqi.activity.AboutActivity;
import com.zenmevik.zouqi.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @Test
    public void aboutShowsTheVersionNameAndTheServersText() {
        // Each expected line is a label plus the value shown on the screen.
        View root = TestSupport.start(AboutActivity.class).getWindow().getDecorView();
        assertEquals("版本号：1.0.0", TestSupport.text(root, R.id.tv_version_name));
        assertEquals("微博：@走起App", TestSupport.text(root, R.id.tv_weibo));
        assertEquals("邮箱：service@zouqi.example", TestSupport.text(root, R.id.tv_email));
        assertEquals("客服QQ群：123456789", TestSupport.text(root, R.id.tv_standby));
        assertEquals("Copyright © 2018 走起 All Rights Reserved", TestSupport.text(root, R.id.tv_copyright));
    }

    @Test
    public void settingsAndTheWeChatCallbackScreensOpen() throws Exception {
        assertFalse(TestSupport.start(SettingActivity.class).isFinishing());
        // A raw Class array, so each element is assigned to Class<? extends Activity> unchecked.
        for (Class<? extends Activity> c : new Class[]{com.zenmevik.zouqi.wxapi.WXEntryActivity.class,
                com.zenmevik.umengsocialshare.wxapi.WXEntryActivity.class}) {
            // declared in the manifest, exported for WeChat; with no WeChat here the callback closes at once
            assertTrue(RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), c), 0).exported);
            assertTrue(TestSupport.start(c).isFinishing());
        }
    }
}
