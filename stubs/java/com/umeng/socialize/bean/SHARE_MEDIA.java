// Stand-in for Umeng Social SDK 4.x com.umeng.socialize.bean.SHARE_MEDIA: the share platforms this app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT
}
