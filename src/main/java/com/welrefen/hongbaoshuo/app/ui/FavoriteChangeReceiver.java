package com.welrefen.hongbaoshuo.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the favourite list on MESSAGE_FAVORITE_CHANGE, which the detail screen sends after a delete.
 */
class FavoriteChangeReceiver extends BroadcastReceiver {
	final HongBaoFavoriteActivity activity;

	FavoriteChangeReceiver(HongBaoFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadFavorites();
	}
}
