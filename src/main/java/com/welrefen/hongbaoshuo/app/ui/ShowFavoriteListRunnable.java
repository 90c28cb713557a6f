/*
 * FavoriteParseTask posts this to the UI thread when favorites is non-empty. It hides
 * defaultFavoriteView, builds a new FavoriteAdapter over the activity's favorites list, sets it on
 * favoriteList and makes the activity the item-click listener. Each run creates a new adapter
 * instead of updating the old one.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;

import com.welrefen.hongbaoshuo.app.adapter.FavoriteAdapter;

class ShowFavoriteListRunnable implements Runnable
{

    final FavoriteParseTask task;

    ShowFavoriteListRunnable(FavoriteParseTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.handler.activity.defaultFavoriteView.setVisibility(View.GONE);
        task.handler.activity.favoriteAdapter = new FavoriteAdapter(task.handler.activity, task.handler.activity.favorites);
        task.handler.activity.favoriteList.setAdapter(task.handler.activity.favoriteAdapter);
        task.handler.activity.favoriteList.setOnItemClickListener(task.handler.activity);
    }
}
