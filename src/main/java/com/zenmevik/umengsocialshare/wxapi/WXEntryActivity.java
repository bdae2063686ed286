package com.zenmevik.umengsocialshare.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 标识 com.zenmevik.umengsocialshare/wxapi/WXEntryActivity
 */
public class WXEntryActivity extends WXCallbackActivity {
}
