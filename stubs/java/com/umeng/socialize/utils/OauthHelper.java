// Stand-in for Umeng Social SDK 4.x com.umeng.socialize.utils.OauthHelper: no platform is ever signed in.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {

    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return false;
    }
}
