/*
 * Builds the User-Agent from version name and code, Android release, device model and login uid,
 * e.g. "HongBaoJun.NET/1.2_5/Android/4.4/<model>/42".
 */
package com.welrefen.hongbaoshuo.app.api;

import android.os.Build;

import com.welrefen.hongbaoshuo.app.AppContext;

public class UserAgentBuilder {

    public static String build(AppContext appContext) {
        String version = "/" + appContext.getPackageInfo().versionName + '_' + appContext.getPackageInfo().versionCode;
        String systemVersion = "/" + Build.VERSION.RELEASE;
        String model = "/" + Build.MODEL;
        String userId = "/" + appContext.getLoginUid();
        return "HongBaoJun.NET" + version + "/Android" + systemVersion + model + userId;
    }
}
