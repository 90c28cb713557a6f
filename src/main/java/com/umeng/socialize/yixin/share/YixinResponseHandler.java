/*
 * Handles Yixin SDK callbacks; incoming requests are only logged. For a send-message response it
 * maps the SDK result code to a status, fires SnsPostListener completion on the shared
 * SocializeConfig with the selected platform and the shared entity, and on success calls m.a with
 * the share handler's settings.
 */
package com.umeng.socialize.yixin.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.utils.Log;

import im.yixin.sdk.api.BaseReq;
import im.yixin.sdk.api.BaseResp;
import im.yixin.sdk.api.IYXAPICallbackEventHandler;
import im.yixin.sdk.api.SendMessageToYX;

class YixinResponseHandler implements IYXAPICallbackEventHandler {
    
	/**
	 * Supplies the context, app id, app key and timeline flag used after a successful share.
	 */
	final YixinShareHandler shareHandler;
	
    YixinResponseHandler(YixinShareHandler shareHandler) {
        this.shareHandler = shareHandler;
    }

    @Override
    public void onReq(BaseReq request) {
        Log.i("", "### 易信请求");
    }

    @Override
    public void onResp(BaseResp response) {
        // Only type 1 responses are handled; all other types are ignored.
        switch (response.getType()) {
            case 1:
                SendMessageToYX.Resp sendResp = (SendMessageToYX.Resp) response;
                // Stays 0 for unrecognised SDK codes, so listeners then receive 0 rather than the
                // raw code.
                int errCode = 0;
                // Read at response time from the global selection, not stored with the share.
                SHARE_MEDIA platform= SocializeConfig.getSelectedPlatfrom();
                
                switch (sendResp.errCode) {
                case 0:
                	Log.i(YixinShareHandler.TAG, "### 易信分享成功.");
                	// SDK code 0 is reported as 200; codes -1 to -4 pass through unchanged, e.g.
                	// -2 on cancel.
                	errCode = 200;
                    break;
                case -1:
                	errCode = -1;
                	break;
                case -2:
                	Log.i(YixinShareHandler.TAG, "### 易信分享取消");
                	errCode = -2;
                    break;
                case -3:
                	errCode = -3;
                    break;
                case -4:
                	Log.i(YixinShareHandler.TAG, "### 易信发送被拒绝");
                	errCode = -4;
                    break;
                default:
                	Log.i(YixinShareHandler.TAG, "### 微信发送 -- 未知错误.");
                    break;
                }
                
                Log.i(YixinShareHandler.TAG, "### yixin done : " + errCode);
                
                // 发送回调事件
                SocializeConfig.getSocializeConfig().fireAllListenersOnComplete(SocializeListeners.SnsPostListener.class, platform, errCode, YixinShareHandler.entity);

                // Label is "yxtimeline" when isTimeline is set, otherwise "yxsession".
                if(errCode == 200){
                	//用户分享易信成功
                	com.umeng.socialize.utils.m.a(shareHandler.context, YixinShareHandler.entity.uid, shareHandler.appId, shareHandler.appKey, shareHandler.isTimeline ? "yxtimeline" : "yxsession");
                }
                
                break;
            default:
                break;
        }
    }

}
