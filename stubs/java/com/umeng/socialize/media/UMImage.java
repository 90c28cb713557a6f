// Stand-in for Umeng Social SDK 4.x com.umeng.socialize.media.UMImage: an image given by a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    @Override
    public String toString() {
        return "drawable 0x" + Integer.toHexString(resId);
    }
}
