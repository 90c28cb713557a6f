/*
 * Runs 2000 ms after a first back press. It clears DoubleBackExitHandler's pending exit and
 * cancels its toast, so the next press counts as a first press.
 */
package com.welrefen.hongbaoshuo.app.ui;

class ExitResetRunnable implements Runnable {
    final DoubleBackExitHandler owner;

    ExitResetRunnable(DoubleBackExitHandler owner) {
        this.owner = owner;
    }

    public void run() {
        owner.exitPending = false;
        if(owner.exitToast != null) {
            owner.exitToast.cancel();
        }
    }
}
