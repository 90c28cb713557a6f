package com.welrefen.hongbaoshuo.app.ui;

class MyMessagePageFinishTask implements Runnable {
	final com.welrefen.hongbaoshuo.app.ui.HongBaoMyMessageActivity.MessageListHandler callback;

	MyMessagePageFinishTask(
			com.welrefen.hongbaoshuo.app.ui.HongBaoMyMessageActivity.MessageListHandler handler) {
		callback = handler;
		
	}

	public void run() {
		

		// For STATE_LOAD_MORE, pageNo steps back by one, e.g. 3 becomes 2.
		if (callback.state == HongBaoMyMessageActivity.STATE_LOAD_MORE) {
			callback.activity.pageNo--;
		}
		// Refresh always stops for STATE_LOAD_MORE, but for STATE_REFRESHING only after the first load.
		// firstLoad clears either way.
		if ((!callback.activity.firstLoad && callback.state == HongBaoMyMessageActivity.STATE_REFRESHING)
				|| callback.state == HongBaoMyMessageActivity.STATE_LOAD_MORE) {
			callback.activity.stopRefresh();
		}
		if (callback.activity.firstLoad) {
			callback.activity.firstLoad = false;
		}

	}
}
