/*
 * FavoriteParseTask posts this when parsing leaves favorites empty. It shows defaultFavoriteView
 * and leaves the list and its adapter unchanged.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;

class ShowEmptyFavoriteListRunnable implements Runnable
{
    final FavoriteParseTask task;

    ShowEmptyFavoriteListRunnable(FavoriteParseTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.handler.activity.defaultFavoriteView.setVisibility(View.VISIBLE);
    }
}
