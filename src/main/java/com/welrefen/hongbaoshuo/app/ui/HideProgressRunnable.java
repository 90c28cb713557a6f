package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;

/**
 * Hides tipText, which ListUpdateRunnable makes visible.
 */
class HideProgressRunnable implements Runnable {

    final GetAccountBalanceActivity.BalanceLogCallback task;

    HideProgressRunnable(GetAccountBalanceActivity.BalanceLogCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        // GONE also releases the hint's layout space.
        this.task.activity.tipText.setVisibility(View.GONE);
    }
}
