/*
 * Puts a parsed page of sent records on screen and closes the pull state. It shares
 * totalMoneyView, totalCountView and listView with the received-records tab, so it writes to them
 * only while currentTab is 1. It creates or refreshes sendAdapter in every case.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.Html;

import com.welrefen.hongbaoshuo.app.adapter.RecordSendAdapter;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

class RecordSentUiUpdateTask implements Runnable {
	final RecordSentSuccessTask parent;

	RecordSentUiUpdateTask(
			RecordSentSuccessTask successTask) {
		parent = successTask;
	}

	public void run() {
		// A reply that comes after the user switched tabs only fills its adapter.
		boolean shown = parent.callback.activity.currentTab == 1;
		if (shown) parent.callback.activity.totalMoneyView
				.setText(parent.callback.activity.sendTotalMoney);
		if (shown) parent.callback.activity.totalCountView.setText(Html
				.fromHtml("<font color='#ffde74'>共发出红包</font><font color='#ffffff'>"
						+ parent.callback.activity.sendTotalCount
						+ "</font><font color='#ffde74'>个</font>"));

		if (parent.callback.activity.sendAdapter == null) {
			parent.callback.activity.sendAdapter = new RecordSendAdapter(
					parent.callback.activity,
					parent.callback.activity.sendRecords);
			// A first adapter made while tab 1 is not current is stored in sendAdapter without
			// being attached to listView.
			if (shown) parent.callback.activity.listView
					.setAdapter(parent.callback.activity.sendAdapter);
		} else {
			parent.callback.activity.sendAdapter
					.setRecords(parent.callback.activity.sendRecords);
			LogUtils.log(HongBaoRecordActivity.TAG,
					parent.callback.activity.sendRecords
							.size() + "=========列表条数");
		}
		// lastSendTime takes sendTimestamp only once a page has reached this task.
		parent.callback.activity.lastSendTime = parent.callback.activity.sendTimestamp;
		// stopRefreshing is skipped for a refresh during the first load; firstLoad is cleared
		// right after.
		if ((!parent.callback.activity.firstLoad && parent.callback.requestType == HongBaoRecordActivity.MODE_REFRESH)
				|| parent.callback.requestType == HongBaoRecordActivity.MODE_LOAD_MORE) {
			parent.callback.activity.stopRefreshing();
		}
		if (parent.callback.activity.firstLoad) {
			parent.callback.activity.firstLoad = false;
		}

	}
}
