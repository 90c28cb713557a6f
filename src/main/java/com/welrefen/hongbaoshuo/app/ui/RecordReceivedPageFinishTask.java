/*
 * Closes a received-records request: a load-more request steps receivePage back, the pull view
 * stops for load-more or a refresh after the first load, and firstLoad is cleared.
 */
package com.welrefen.hongbaoshuo.app.ui;

class RecordReceivedPageFinishTask implements Runnable {
	final com.welrefen.hongbaoshuo.app.ui.HongBaoRecordActivity.ReceiveRecordsHandler callback;

	RecordReceivedPageFinishTask(
			com.welrefen.hongbaoshuo.app.ui.HongBaoRecordActivity.ReceiveRecordsHandler handler) {
		callback = handler;

	}

	public void run() {

		// For MODE_LOAD_MORE, receivePage drops by one, e.g. 2 becomes 1.
		if (callback.requestType == HongBaoRecordActivity.MODE_LOAD_MORE) {
			callback.activity.receivePage--;
		}
		if ((!callback.activity.firstLoad && callback.requestType == HongBaoRecordActivity.MODE_REFRESH)
				|| callback.requestType == HongBaoRecordActivity.MODE_LOAD_MORE) {
			callback.activity.stopRefreshing();
		}
		if (callback.activity.firstLoad) {
			callback.activity.firstLoad = false;
		}

	}
}
