/*
 * Drives the SMS code button's countdown from a background thread. Each tick sends what 0, sleeps
 * one second and decrements the shared countdown. When the count reaches zero, it resets the count
 * to 60 and sends what 1.
 */
package com.welrefen.hongbaoshuo.app.ui;

/**
 * Counts activity.countdown down once per second on its own thread and reports through
 * activity.countdownHandler.
 */
class ForgetPasswordCountdownRunnable implements Runnable {

	final ForgetPasswordActivity activity;

	ForgetPasswordCountdownRunnable(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (this.activity.countdown >= 0) {
			try {
				this.activity.countdownHandler.sendEmptyMessage(0);
				Thread.sleep(1000L);

				// Starting from 60, ticks show 60 down to 1. After the tick showing 1, the value
				// drops to 0, and that triggers the reset and the end message.
				this.activity.countdown -= 1;
				if (this.activity.countdown <= 0) {
					// The reset happens before what 1 is sent, so the next run starts again from
					// 60.
					this.activity.countdown = 60;
					this.activity.countdownHandler.sendEmptyMessage(1);
					return;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
