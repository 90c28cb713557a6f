/*
 * Puts a parsed page of received records on screen and closes the pull state. The summary views
 * and listView are shared with the sent-records tab, so they are written only while currentTab is
 * 0. receiveAdapter is created or refreshed either way.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.Html;

import com.welrefen.hongbaoshuo.app.adapter.RecordReceiveAdapter;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

class RecordReceivedUiUpdateTask implements Runnable {
	final RecordReceivedSuccessTask parent;

	RecordReceivedUiUpdateTask(
			RecordReceivedSuccessTask successTask) {
		parent = successTask;
	}

	public void run() {
		// A reply that comes after the user switched tabs only fills its adapter.
		boolean shown = parent.callback.activity.currentTab == 0;
		if (shown) parent.callback.activity.totalMoneyView
				.setText(parent.callback.activity.receiveTotalMoney);
		// Html.fromHtml builds one line: the count sits in a white span between two label spans.
		if (shown) parent.callback.activity.totalCountView.setText(Html
				.fromHtml("<font color='#ffde74'>共收到红包</font><font color='#ffffff'>"
						+ parent.callback.activity.receiveTotalCount
						+ "</font><font color='#ffde74'>个</font>"));
		if (parent.callback.activity.receiveAdapter == null) {
			parent.callback.activity.receiveAdapter = new RecordReceiveAdapter(
					parent.callback.activity,
					parent.callback.activity.receiveRecords);
			// A first adapter created while tab 0 is not current is stored in receiveAdapter but
			// not attached to listView here.
			if (shown) parent.callback.activity.listView
					.setAdapter(parent.callback.activity.receiveAdapter);
		} else {
			parent.callback.activity.receiveAdapter
					.setRecords(parent.callback.activity.receiveRecords);
			LogUtils.log(HongBaoRecordActivity.TAG,
					parent.callback.activity.receiveRecords
							.size() + "=========列表条数");
		}
		// lastReceiveTime takes receiveTimestamp only once a page has reached this task.
		parent.callback.activity.lastReceiveTime = parent.callback.activity.receiveTimestamp;
		if ((!parent.callback.activity.firstLoad && parent.callback.requestType == HongBaoRecordActivity.MODE_REFRESH)
				|| parent.callback.requestType == HongBaoRecordActivity.MODE_LOAD_MORE) {
			parent.callback.activity.stopRefreshing();
		}
		if (parent.callback.activity.firstLoad) {
			parent.callback.activity.firstLoad = false;
		}

	}
}
