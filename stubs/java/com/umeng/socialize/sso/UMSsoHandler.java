// Stand-in for Umeng Social SDK 4.x com.umeng.socialize.sso.UMSsoHandler: no platform login takes place.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
