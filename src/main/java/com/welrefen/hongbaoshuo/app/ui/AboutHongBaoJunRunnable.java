package com.welrefen.hongbaoshuo.app.ui;

/**
 * Starts a version check through UpdateChecker for the held activity, passing the flag true.
 */
class AboutHongBaoJunRunnable implements Runnable {
	final AboutHongBaoJunActivity activity;

	AboutHongBaoJunRunnable(AboutHongBaoJunActivity aboutHongBaoJunActivity) {
		activity = aboutHongBaoJunActivity;
	}

	@Override
	public void run() {
		new UpdateChecker(activity, true).checkVersion();
	}
}
