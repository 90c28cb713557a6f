/*
 * Runs a one-second countdown for SetAccountPayPasswordActivity in a loop. Each tick sends message
 * 0 to the activity's handler, sleeps a second and decrements the shared countdown field.
 */
package com.welrefen.hongbaoshuo.app.ui;

class SetPayPasswordCountdownRunnable implements Runnable {
    final SetAccountPayPasswordActivity activity;

    SetPayPasswordCountdownRunnable(SetAccountPayPasswordActivity activity) {
        this.activity = activity;
    }

    public void run() {
        while (activity.countdown >= 0) {
            try {
                activity.handler.sendEmptyMessage(0);
                Thread.sleep(1000);
                activity.countdown--;
                // Trace from 59: message 0 goes out at each value from 59 down to 1. When the
                // value reaches 0 it is reset to 59, message 1 is sent and the loop breaks.
                if (activity.countdown > 0) {
                    continue;
                }
                // countdown finished: reset it and notify the handler
                activity.countdown = 59;
                activity.handler.sendEmptyMessage(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
                continue;
            }
            break;
        }
    }
}
