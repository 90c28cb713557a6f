/*
 * HongBaoListParseTask posts this when hongBaos is empty. It makes emptyLayout visible without
 * touching listView or its adapter.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;

class ShowEmptyHongBaoListRunnable implements Runnable
{
    final HongBaoListParseTask task;


    ShowEmptyHongBaoListRunnable(HongBaoListParseTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.handler.activity.emptyLayout.setVisibility(View.VISIBLE);
    }
}
