/*
 * HongBaoListParseTask posts this to the UI thread when hongBaos is non-empty. It hides
 * emptyLayout, builds a new HongbaoAdapter over activity.hongBaos, sets it on listView and makes
 * the activity the item-click listener. A new adapter is created on every run.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;

import com.welrefen.hongbaoshuo.app.adapter.HongbaoAdapter;

class ShowHongBaoListRunnable implements Runnable
{
    final HongBaoListParseTask task;

    ShowHongBaoListRunnable(HongBaoListParseTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.handler.activity.emptyLayout.setVisibility(View.GONE);
        //把获取到的数据显示在界面上
        task.handler.activity.adapter = new HongbaoAdapter(task.handler.activity, task.handler.activity.hongBaos);
        task.handler.activity.listView.setAdapter(task.handler.activity.adapter);

        task.handler.activity.listView.setOnItemClickListener(task.handler.activity);
    }
}
