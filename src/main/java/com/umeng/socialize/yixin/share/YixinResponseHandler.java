package com.umeng.socialize.yixin.share;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.m;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.utils.i;

import e.a.b.a.a_2;
import e.a.b.a.b_2;
import e.a.b.a.e_2;
import e.a.b.a.f_2;

class YixinResponseHandler implements e_2 {
    
	final YixinShareHandler shareHandler;
	
    YixinResponseHandler(YixinShareHandler shareHandler) {
        this.shareHandler = shareHandler;
    }

    @Override
    public void a(a_2 request) {
        i.c("", "### 易信请求");
    }

    @Override
    public void a(b_2 response) {
        switch (response.a()) {
            case 1:
                // The cast is made only for response type 1. Every other type is ignored.
                f_2.b_2 answMessageResp = (f_2.b_2) response;
                // Stays 0 when the result code is not one of 0 to -4, so listeners then receive 0.
                int errCode = 0;
                h info= m.o();
                
                switch (answMessageResp.a) {
                case 0:
                	i.c(YixinShareHandler.TAG, "### 易信分享成功.");
                	// Result 0 becomes 200. The other known codes -1 to -4 pass through unchanged.
                	errCode = 200;
                    break;
                case -1:
                	errCode = -1;
                	break;
                case -2:
                	i.c(YixinShareHandler.TAG, "### 易信分享取消");
                	errCode = -2;
                    break;
                case -3:
                	errCode = -3;
                    break;
                case -4:
                	i.c(YixinShareHandler.TAG, "### 易信发送被拒绝");
                	errCode = -4;
                    break;
                default:
                	i.c(YixinShareHandler.TAG, "### 微信发送 -- 未知错误.");
                    break;
                }
                
                i.c(YixinShareHandler.TAG, "### yixin done : " + errCode);
                
                // 发送回调事件
                m.b().a(SocializeListeners.SnsPostListener.class, info, errCode, YixinShareHandler.entity);

                // Only a successful share (code 200) is recorded for the entity's uid, tagged
                // "yxtimeline" or "yxsession" depending on isTimeline.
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
