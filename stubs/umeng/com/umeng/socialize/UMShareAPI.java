// Stand-in for the UMeng share SDK's com.umeng.socialize.UMShareAPI: there are no share platforms here; it keeps the
// last activity result handed to it (the real one passes it to the platform that shared).
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;
    private int lastRequestCode, lastResultCode;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastRequestCode = requestCode;
        lastResultCode = resultCode;
    }
}
