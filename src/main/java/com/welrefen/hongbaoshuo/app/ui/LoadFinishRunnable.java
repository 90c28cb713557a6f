/*
 * Ends a balance-log load that brought no new items, using the mode of the BalanceLogCallback it
 * holds.
 */
package com.welrefen.hongbaoshuo.app.ui;

class LoadFinishRunnable implements Runnable {

    final GetAccountBalanceActivity.BalanceLogCallback task;

    LoadFinishRunnable(GetAccountBalanceActivity.BalanceLogCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        // For load-more, page steps back by one (for example, 3 back to 2), so the next load-more
        // asks for the same page again.
        if (this.task.mode == GetAccountBalanceActivity.MODE_LOAD_MORE)
            this.task.activity.page--;
        // Uses the same indicator rule as the success path: always for load-more, and for refresh
        // only after the first load.
        if (((!this.task.activity.firstLoad) && (this.task.mode == GetAccountBalanceActivity.MODE_REFRESH)) || (this.task.mode == GetAccountBalanceActivity.MODE_LOAD_MORE)) {
            this.task.activity.finishRefreshDelayed();
        }
        if (this.task.activity.firstLoad)
            this.task.activity.firstLoad = false;
    }
}
