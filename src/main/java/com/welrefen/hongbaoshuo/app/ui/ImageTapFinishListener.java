package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;

class ImageTapFinishListener implements uk.co.senab.photoview.d_2.d_3 {

    final ImagePreviewActivity.ImagePreviewHolder owner;

    ImageTapFinishListener(ImagePreviewActivity.ImagePreviewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void a(View view, float x, float y) {
        owner.activity.finish();
    }

}
