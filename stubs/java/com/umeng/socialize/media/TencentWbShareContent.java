// Stand-in for Umeng Social SDK 4.x com.umeng.socialize.media.TencentWbShareContent.
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}
