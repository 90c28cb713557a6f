package com.welrefen.hongbaoshuo.app.ui;

/**
 * Blocking countdown loop. It sleeps, so it must run off the main thread, and it updates the UI
 * only through countdownHandler.
 */
class RegisterCountdownRunnable implements Runnable {
	final RegisterActivity activity;

	RegisterCountdownRunnable(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		do {
			// A negative value on entry returns at once, and no finish message (1) is sent.
			if (activity.countdownSeconds < 0) {
				return;
			}
			try {
				// The tick is sent before sleeping. Starting from 60, the ticks show 60 down to 1,
				// then message 1 follows about 60 s later.
				activity.countdownHandler.sendEmptyMessage(0);
				Thread.sleep(1000);
				activity.countdownSeconds--;
				if (activity.countdownSeconds <= 0) {
					// The counter is reset to 60 before the finish message, so the next run starts
					// full.
					activity.countdownSeconds = 60;
					activity.countdownHandler.sendEmptyMessage(1);
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (true);
	}
}
