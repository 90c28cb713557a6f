package com.welrefen.hongbaoshuo.app.ui;

class MyMessagePageFinishTask implements Runnable {
	final com.welrefen.hongbaoshuo.app.ui.HongBaoMyMessageActivity.MessageListHandler callback;

	MyMessagePageFinishTask(
			com.welrefen.hongbaoshuo.app.ui.HongBaoMyMessageActivity.MessageListHandler fragmenthandler) {
		callback = fragmenthandler;
		
	}

	public void run() {
		

		// For pageIndex 3, pageNo steps back by one, e.g. 3 becomes 2.
		if (callback.pageIndex == 3) {
			callback.activity.pageNo--;
		}
		// Refresh always stops for pageIndex 3, but for pageIndex 2 only after the first load.
		// firstLoad clears either way.
		if ((!callback.activity.firstLoad && callback.pageIndex == 2)
				|| callback.pageIndex == 3) {
			callback.activity.stopRefresh();
		}
		if (callback.activity.firstLoad) {
			callback.activity.firstLoad = false;
		}

	}
}
