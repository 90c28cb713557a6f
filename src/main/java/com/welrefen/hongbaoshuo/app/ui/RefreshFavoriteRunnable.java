/*
 * Holds only the activity. Each run ends the current refresh on refreshGridView, so the call can
 * be handed to anything that accepts a Runnable.
 */
package com.welrefen.hongbaoshuo.app.ui;

/**
 * Calls refreshGridView.onRefreshComplete() on the activity when run.
 */
class RefreshFavoriteRunnable implements Runnable
{
    final HongBaoFavoriteDetailActivity activity;

    RefreshFavoriteRunnable(HongBaoFavoriteDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.refreshGridView.onRefreshComplete();
    }
}
