/*
 * Listens to a Qzone share from ShareToFriendActivity. onStart jumps on with "success" before the
 * share's result arrives. onComplete reports the activity's activityId to ShareSuccessService as
 * the "id" extra only for status 200. Every other status is only logged with its code.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.content.Intent;

import com.welrefen.hongbaoshuo.app.service.ShareSuccessService;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.umeng.socialize.controller.listener.SocializeListeners;

class QzoneShareListener implements SocializeListeners.SnsPostListener {
    final ShareToFriendActivity activity;

    QzoneShareListener(ShareToFriendActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onComplete(com.umeng.socialize.bean.SHARE_MEDIA platform, int stCode, com.umeng.socialize.bean.SocializeEntity sp) {
        if (stCode == 200) {
            LogUtils.log(ShareToFriendActivity.TAG, "====onComplete==SHARE_MEDIA.QZONE== ");
            Intent jumpIntent = new Intent(activity.getApplicationContext(), ShareSuccessService.class);
            jumpIntent.putExtra("id", activity.activityId);
            activity.startService(jumpIntent);

        } else {
            LogUtils.log(ShareToFriendActivity.TAG, "分享失败[" + stCode + "] ");
        }
    }

    @Override
    public void onStart() {
        activity.jumpAfterShare("success");
    }
}
