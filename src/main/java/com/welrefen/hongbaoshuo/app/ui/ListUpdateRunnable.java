/*
 * Applies a finished balance-log load on the balance screen. It shows tipText and either creates
 * and attaches a BalanceLogAdapter or hands the current balanceLogs to the existing one. It then
 * records currentTime as lastRequestTime and ends the pull-to-refresh indicator where the mode
 * calls for it.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;

import com.welrefen.hongbaoshuo.app.adapter.BalanceLogAdapter;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

class ListUpdateRunnable implements Runnable {

    final GetAccountBalanceActivity.BalanceLogCallback task;

    ListUpdateRunnable(GetAccountBalanceActivity.BalanceLogCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.activity.tipText.setVisibility(View.VISIBLE);
        // The adapter is created once. Later loads reuse it through setItems, so the list keeps
        // its adapter.
        if (this.task.activity.balanceAdapter == null) {
            this.task.activity.balanceAdapter = new BalanceLogAdapter(this.task.activity, this.task.activity.balanceLogs);
            this.task.activity.balanceListView.setAdapter(this.task.activity.balanceAdapter);
        } else {
            this.task.activity.balanceAdapter.setItems(this.task.activity.balanceLogs);
            LogUtils.log(GetAccountBalanceActivity.TAG, this.task.activity.balanceLogs.size() + "=========列表条数");
        }
        this.task.activity.lastRequestTime = this.task.activity.currentTime;
        // Load-more always ends the indicator. Refresh mode does so only after the first load.
        // MODE_INITIAL never does.
        if (((!this.task.activity.firstLoad) && (this.task.mode == GetAccountBalanceActivity.MODE_REFRESH)) || (this.task.mode == GetAccountBalanceActivity.MODE_LOAD_MORE)) {
            this.task.activity.finishRefreshDelayed();
        }
        // firstLoad is cleared last, so the check above still sees it for this run.
        if (this.task.activity.firstLoad)
            this.task.activity.firstLoad = false;
    }
}
