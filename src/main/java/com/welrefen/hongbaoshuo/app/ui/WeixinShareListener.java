/*
 * Listens to a WeChat share from ShareToFriendActivity. onStart logs the start and calls the
 * activity's jumpAfterShare with "success" at once, whatever the outcome. onComplete logs every
 * returned status code first. Only for code 200 does it start ShareSuccessService with the
 * activity's activityId as the "id" extra. Any other code is logged as a failure.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.content.Intent;

import com.welrefen.hongbaoshuo.app.service.ShareSuccessService;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.umeng.socialize.controller.listener.SocializeListeners;

class WeixinShareListener implements SocializeListeners.SnsPostListener {
    final ShareToFriendActivity activity;

    WeixinShareListener(ShareToFriendActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onComplete(com.umeng.socialize.bean.SHARE_MEDIA platform, int stCode, com.umeng.socialize.bean.SocializeEntity sp) {

        LogUtils.log(ShareToFriendActivity.TAG, "==================微信分享后的返回=================eCode："+stCode);

        if (stCode == 200) {
            LogUtils.log(ShareToFriendActivity.TAG, "====onComplete分享成功==SHARE_MEDIA.WEIXIN== ");
            Intent jumpIntent = new Intent(activity.getApplicationContext(), ShareSuccessService.class);
            jumpIntent.putExtra("id", activity.activityId);
            activity.startService(jumpIntent);

        } else {
            LogUtils.log(ShareToFriendActivity.TAG, "分享失败[" + stCode + "] ");
        }
    }

    @Override
    public void onStart() {
        LogUtils.log(ShareToFriendActivity.TAG, "==================微信开始分享=========onStart========");
        activity.jumpAfterShare("success");
    }
}
