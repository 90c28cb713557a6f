/*
 * Closes the preview activity that owns the given image holder whenever the photo view is tapped,
 * so a single tap dismisses the preview.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;

class ImageTapFinishListener implements uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {

    final ImagePreviewActivity.ImagePreviewHolder owner;

    ImageTapFinishListener(ImagePreviewActivity.ImagePreviewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        owner.activity.finish();
    }

}
