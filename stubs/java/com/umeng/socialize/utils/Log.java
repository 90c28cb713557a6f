// Stand-in for Umeng Social SDK 4.x com.umeng.socialize.utils.Log: the SDK's switchable log.
package com.umeng.socialize.utils;

public class Log {

    public static boolean LOG;

    public static void i(String tag, String msg) {
        if (LOG) android.util.Log.i(tag, msg);
    }
}
