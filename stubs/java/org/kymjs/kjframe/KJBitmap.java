// Stand-in for KJFrameForAndroid's org.kymjs.kjframe.KJBitmap: display() hands the load on to Universal Image Loader and
// reports it to the BitmapCallBack.
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.kymjs.kjframe.bitmap.BitmapCallBack;

/**
 * KJBitmap loads through its own cache and can also fill a plain View's background. This stub
 * instead casts the view to ImageView and hands the load to Universal Image Loader, which throws
 * unless it was initialised first.
 */
public class KJBitmap {

    public void display(View imageView, String imageUrl, final BitmapCallBack callback) {
        ImageLoader.getInstance().displayImage(imageUrl, (ImageView) imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                callback.onPreLoad();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                callback.onSuccess(loadedImage);
                callback.onFinish();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callback.onFailure(new Exception(String.valueOf(failReason.getType()), failReason.getCause()));
                callback.onFinish();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                callback.onFinish();
            }
        });
    }
}
