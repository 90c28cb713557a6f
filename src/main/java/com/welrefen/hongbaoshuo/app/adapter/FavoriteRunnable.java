/*
 * Applies the result of a favorite action to one row. It switches the icon background to
 * collection_sel, shows resultRunnable.favoriteState as the count, logs it, shows a toast and asks
 * the adapter reached through resultRunnable.handler to redraw.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

class FavoriteRunnable implements Runnable {
	final FavoriteResultRunnable resultRunnable;
	private final ImageView favoriteView;
	private final TextView numView;

	FavoriteRunnable(FavoriteResultRunnable resultRunnable,
			ImageView favoriteView, TextView numView) {
		this.resultRunnable = resultRunnable;
		this.favoriteView = favoriteView;
		this.numView = numView;
	}

	/**
	 * Changes views, so it must run on the main thread.
	 */
	@Override
	public void run() {
		favoriteView.setBackgroundDrawable(resultRunnable.handler.adapter.context.getResources()
				.getDrawable(R.drawable.collection_sel));
		numView.setText(resultRunnable.favoriteState);
		LogUtils.log(TemplatePagerAdapter.TAG, (new StringBuilder("收藏成功=="))
				.append(resultRunnable.favoriteState).toString());
		AppContext.showToast("已加入喜欢的红包");
		// notify favorite refresh
		resultRunnable.handler.adapter.notifyDataSetChanged();
	}
}
