/*
 * Runs a one-second countdown for FindPayPasswordActivity: each pass posts message 0 to uiHandler,
 * sleeps, then decrements countdown. On reaching zero it resets countdown to 59, posts message 1
 * and stops.
 */
package com.welrefen.hongbaoshuo.app.ui;

class FindPayPasswordCountdownRunnable implements Runnable {
	final FindPayPasswordActivity activity;
	FindPayPasswordCountdownRunnable(FindPayPasswordActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		do {
			if (activity.countdown < 0) {
				break;
			}
			try {
				activity.uiHandler.sendEmptyMessage(0);
				Thread.sleep(1000L);
				activity.countdown--;
				if (activity.countdown > 0) {
					continue;
				}
				activity.countdown = 59;
				activity.uiHandler.sendEmptyMessage(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupted sleep skips the decrement and starts the pass again.
				continue;
			}
			break;
		} while (true);
	}
}
