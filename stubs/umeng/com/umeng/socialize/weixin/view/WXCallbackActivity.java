// Stand-in for the UMeng share SDK's com.umeng.socialize.weixin.view.WXCallbackActivity (WeChat's callback screen):
// no WeChat here, so it closes as soon as it opens.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any WeChat response intent goes unhandled.
        finish();
    }
}
