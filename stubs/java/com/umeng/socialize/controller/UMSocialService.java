// Stand-in for Umeng Social SDK 4.x com.umeng.socialize.controller.UMSocialService: postShare sends nothing; it logs the
// share and answers the listener with onStart, then onComplete with 200 (success).
package com.umeng.socialize.controller;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

    private final SocializeEntity entity = new SocializeEntity();
    private BaseShareContent shareMedia;

    public void setShareMedia(BaseShareContent media) {
        shareMedia = media;
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        Log.i("UMSocialService", "share stand-in: " + platform + " " + shareMedia + " (not sent, answered 200)");
        SocializeConfig.setSelectedPlatfrom(platform);
        listener.onStart();
        listener.onComplete(platform, 200, entity);
    }
}
