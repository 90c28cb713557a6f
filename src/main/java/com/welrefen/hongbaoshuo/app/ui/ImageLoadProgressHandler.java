package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;

class ImageLoadProgressHandler extends f.b.a.a.a_2 {

    final ImagePreviewActivity.ImagePreviewHolder owner;

    private final ProgressBar progressBar;

    ImageLoadProgressHandler(ImagePreviewActivity.ImagePreviewHolder owner, ProgressBar progressBar) {
        this.owner = owner;
        this.progressBar = progressBar;
    }

    @Override
    public void a() {
        super.a();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void b() {
        super.b();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void a(Exception e) {
        AppContext.showToastRes(R.string.tip_load_image_faile);
    }
}
