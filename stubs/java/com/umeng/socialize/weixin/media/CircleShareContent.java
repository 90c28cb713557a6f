// Stand-in for Umeng Social SDK 4.x com.umeng.socialize.weixin.media.CircleShareContent.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
