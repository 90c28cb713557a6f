/*
 * Sets the given RequestGuard's requesting field to false each time it runs.
 */
package com.welrefen.hongbaoshuo.app.ui;

class ResetFlagRunnable implements Runnable {
    final RequestGuard target;

    ResetFlagRunnable(RequestGuard target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.requesting = false;
    }
}
