/*
 * Shows the given progress bar while the bitmap loader fetches an image for a preview holder, and
 * hides it when loading finishes. On an error it toasts a load-failure message.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;

class ImageLoadProgressHandler extends org.kymjs.kjframe.bitmap.BitmapCallBack {

    final ImagePreviewActivity.ImagePreviewHolder owner;

    private final ProgressBar progressBar;

    ImageLoadProgressHandler(ImagePreviewActivity.ImagePreviewHolder owner, ProgressBar progressBar) {
        this.owner = owner;
        this.progressBar = progressBar;
    }

    @Override
    public void onPreLoad() {
        super.onPreLoad();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Exception e) {
        // Only the toast is shown here; hiding the progress bar is left to onFinish.
        AppContext.showToast(R.string.tip_load_image_faile);
    }
}
