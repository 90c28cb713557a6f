/*
 * Builds the preview screen in code: a frame holds a PhotoView that fills it and a progress
 * spinner centred above it. Once the frame is the content view, the tap listener is attached and
 * KJBitmap starts loading the url into the PhotoView, with ImageLoadProgressHandler given the
 * spinner.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.kymjs.kjframe.KJBitmap;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows the image of the "url" extra full screen and zoomable; a tap on it closes the screen.
 */
public class ImagePreviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ImagePreviewHolder().show(getIntent().getStringExtra("url"));
	}

	class ImagePreviewHolder {
		final ImagePreviewActivity activity = ImagePreviewActivity.this;

		void show(String url) {
			FrameLayout root = new FrameLayout(activity);
			PhotoView photoView = new PhotoView(activity);
			ProgressBar progressBar = new ProgressBar(activity);
			root.addView(photoView);
			// Added second so it draws over the image; WRAP_CONTENT with CENTER gravity keeps it
			// small and in the middle.
			root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			activity.setContentView(root);
			photoView.setOnViewTapListener(new ImageTapFinishListener(this));
			new KJBitmap().display(photoView, url, new ImageLoadProgressHandler(this, progressBar));
		}
	}
}
