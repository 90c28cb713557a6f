// Stand-in for KJFrameForAndroid's org.kymjs.kjframe.bitmap.BitmapCallBack: the callbacks KJBitmap.display calls around a load.
package org.kymjs.kjframe.bitmap;

import android.graphics.Bitmap;

public abstract class BitmapCallBack {

    public void onPreLoad() {
    }

    public void onSuccess(Bitmap bitmap) {
    }

    public void onFailure(Exception e) {
    }

    public void onFinish() {
    }
}
