package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;

/**
 * Runs on the UI thread when the parsed favorites list is empty and shows the default view.
 */
class ShowFavoriteLoadingRunnable implements Runnable
{
    final FavoriteParseTask task;

    ShowFavoriteLoadingRunnable(FavoriteParseTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.handler.activity.defaultFavoriteView.setVisibility(View.VISIBLE);
    }
}
