/*
 * Runnable for the about screen that, when run, creates an UpdateChecker with the activity and
 * true and calls checkVersion.
 */
package com.welrefen.hongbaoshuo.app.ui;

class AboutUpdateTask implements Runnable {
	final AboutHongBaoJunActivity activity;

	AboutUpdateTask(AboutHongBaoJunActivity aboutHongBaoJunActivity) {
		activity = aboutHongBaoJunActivity;
	}

	@Override
	public void run() {
		new UpdateChecker(activity, true).checkVersion();
	}
}
