/*
 * Hides the balance screen's tipText, reached through the BalanceLogCallback it was built with.
 * GONE also gives up its layout space.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;

class HideTipRunnable implements Runnable {

    final GetAccountBalanceActivity.BalanceLogCallback task;

    HideTipRunnable(GetAccountBalanceActivity.BalanceLogCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.activity.tipText.setVisibility(View.GONE);
    }
}
