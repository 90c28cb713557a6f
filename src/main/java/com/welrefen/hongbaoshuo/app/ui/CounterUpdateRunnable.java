package com.welrefen.hongbaoshuo.app.ui;

/**
 * Bookkeeping after a FavoriteLoadHandler load, keyed by the handler's page value.
 */
class CounterUpdateRunnable implements Runnable
{

    final HongBaoFavoriteDetailActivity.FavoriteLoadHandler detail;


    CounterUpdateRunnable(HongBaoFavoriteDetailActivity.FavoriteLoadHandler detail)
    {

        this.detail = detail;
    }

    @Override
    public void run()
    {
        // A handler page of 3 steps the activity's page back by one, e.g. 4 becomes 3, and always
        // finishes the refresh.
        if (detail.page == 3)
        {
            detail.activity.page--;

        }
        // A page of 2 finishes the refresh only after the first load. isFirstLoad is cleared after
        // this check, so the first run never finishes on 2.
        if ((!detail.activity.isFirstLoad && detail.page == 2) || (detail.page == 3))
        {
            detail.activity.finishRefresh();
        }
        if (detail.activity.isFirstLoad)
        {
            detail.activity.isFirstLoad = false;
        }
    }
}
