// Stand-in for Umeng Social SDK 4.x com.umeng.socialize.media.BaseShareContent: holds what a share would send.
package com.umeng.socialize.media;

public class BaseShareContent {

    private String content, targetUrl, title;
    private UMImage image;

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[title=" + title + ", content=" + content + ", url=" + targetUrl + ", image=" + image + "]";
    }
}
