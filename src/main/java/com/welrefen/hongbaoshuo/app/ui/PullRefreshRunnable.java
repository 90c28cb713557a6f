/*
 * Tells the balance list's pull-to-refresh view that refreshing is complete, hiding its progress
 * indicator.
 */
package com.welrefen.hongbaoshuo.app.ui;

class PullRefreshRunnable implements Runnable {

    final GetAccountBalanceActivity activity;

    PullRefreshRunnable(GetAccountBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.balanceListView.onRefreshComplete();
    }
}
