// Stand-in for the UMeng analytics SDK's com.umeng.commonsdk.UMConfigure: keeps whether debug logging is on.
package com.umeng.commonsdk;

public class UMConfigure {

    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        // Only stored here, whereas UMeng prints its SDK logs.
        logEnabled = enabled;
    }
}
