// Stand-in for Umeng Social SDK 4.x com.umeng.socialize.weixin.controller.UMWXHandler (the WeChat platform).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
    }
}
