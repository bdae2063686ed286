// Stand-in for the UMeng share SDK's com.umeng.socialize.PlatformConfig: keeps the WeChat app keys it is given.
package com.umeng.socialize;

public class PlatformConfig {

    private static String weixinId, weixinSecret;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }
}
