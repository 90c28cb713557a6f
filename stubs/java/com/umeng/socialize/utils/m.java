// Stand-in for an unnamed Umeng Social SDK 4.x utility (real name unknown; the code's obfuscated name kept): it records a
// successful share for Umeng's statistics, which the stand-in does not keep.
package com.umeng.socialize.utils;

import android.content.Context;

public class m {

    public static void a(Context context, String uid, String appId, String appKey, String tag) {
    }
}
