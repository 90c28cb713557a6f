// Stand-in for Umeng Social SDK 4.x's Yixin module class com.umeng.socialize.yixin.share.YixinShareHandler: the fields
// YixinResponseHandler reads. Nothing in the app starts a Yixin share.
package com.umeng.socialize.yixin.share;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;

public class YixinShareHandler {

    public static final String TAG = "YixinShareHandler";
    public static SocializeEntity entity = new SocializeEntity();
    Context context;
    String appId;
    String appKey;
    boolean isTimeline;
}
