/*
 * Closes a send-records request in HongBaoRecordActivity. A load-more request gives back its step
 * on sendPage. The pull view is stopped for load-more or for a refresh after the first load, and
 * firstLoad is cleared.
 */
package com.welrefen.hongbaoshuo.app.ui;

class RecordPageFinishTask implements Runnable {
	final com.welrefen.hongbaoshuo.app.ui.HongBaoRecordActivity.SendRecordsHandler callback;

	RecordPageFinishTask(
			com.welrefen.hongbaoshuo.app.ui.HongBaoRecordActivity.SendRecordsHandler handler) {
		callback = handler;
		
	}

	public void run() {
		// For requestType 3, sendPage steps back by one, e.g. 4 becomes 3.
		if (callback.requestType == HongBaoRecordActivity.MODE_LOAD_MORE) {
			callback.activity.sendPage--;
		}
		// A refresh during the first load leaves stopRefreshing uncalled; firstLoad is cleared
		// just below, so a later refresh does stop it.
		if ((!callback.activity.firstLoad && callback.requestType == HongBaoRecordActivity.MODE_REFRESH)
				|| callback.requestType == HongBaoRecordActivity.MODE_LOAD_MORE) {
			callback.activity.stopRefreshing();
		}
		if (callback.activity.firstLoad) {
			callback.activity.firstLoad = false;
		}

	}
}
