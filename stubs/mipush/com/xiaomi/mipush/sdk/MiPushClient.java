// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushClient: registration and aliases are kept in
// memory (no push service here) so that they can be read back.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiPushClient {

    private static String appId;
    private static final List<String> aliases = new ArrayList<>();

    public static void registerPush(Context context, String appId, String appKey) {
        // Only keeps appId; the Xiaomi SDK registers the app with its push service.
        MiPushClient.appId = appId;
    }

    public static void setAlias(Context context, String alias, String category) {
        synchronized (aliases) {
            aliases.remove(alias);
            aliases.add(alias);
        }
    }

    /** Aliases set, the latest last. */
    public static List<String> getAllAlias(Context context) {
        synchronized (aliases) {
            return new ArrayList<>(aliases);
        }
    }
}
