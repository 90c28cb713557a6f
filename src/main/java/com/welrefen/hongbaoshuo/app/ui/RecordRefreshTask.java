package com.welrefen.hongbaoshuo.app.ui;

/**
 * Only calls onRefreshComplete() on listView. No other activity state is touched.
 */
class RecordRefreshTask implements Runnable {
	final HongBaoRecordActivity activity;

	RecordRefreshTask(HongBaoRecordActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.listView.onRefreshComplete();
	}
}
