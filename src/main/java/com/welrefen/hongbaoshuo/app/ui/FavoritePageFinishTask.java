package com.welrefen.hongbaoshuo.app.ui;

/**
 * Bookkeeping after a FavoriteLoadHandler load, keyed by the handler's action.
 */
class FavoritePageFinishTask implements Runnable
{

    final HongBaoFavoriteDetailActivity.FavoriteLoadHandler detail;


    FavoritePageFinishTask(HongBaoFavoriteDetailActivity.FavoriteLoadHandler detail)
    {

        this.detail = detail;
    }

    @Override
    public void run()
    {
        // ACTION_LOAD_MORE steps the activity's page back by one, e.g. 4 becomes 3, and always
        // finishes the refresh.
        if (detail.action == HongBaoFavoriteDetailActivity.ACTION_LOAD_MORE)
        {
            detail.activity.page--;

        }
        // ACTION_REFRESH finishes the refresh only after the first load. isFirstLoad is cleared after
        // this check, so the first run never finishes on 2.
        if ((!detail.activity.isFirstLoad && detail.action == HongBaoFavoriteDetailActivity.ACTION_REFRESH) || (detail.action == HongBaoFavoriteDetailActivity.ACTION_LOAD_MORE))
        {
            detail.activity.finishRefresh();
        }
        if (detail.activity.isFirstLoad)
        {
            detail.activity.isFirstLoad = false;
        }
    }
}
