/*
 * Shows a freshly parsed message list on screen and closes the pull state. The first call creates
 * a MessageAdapter and attaches it to messageListView. Later calls hand the new list to setItems
 * on that same adapter.
 */
package com.welrefen.hongbaoshuo.app.ui;

import com.welrefen.hongbaoshuo.app.adapter.MessageAdapter;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

class MyMessageUiUpdateTask implements Runnable {
	final MyMessageSuccessTask parent;

	MyMessageUiUpdateTask(MyMessageSuccessTask successTask) {
		parent = successTask;
	}

	public void run() {
		if (parent.callback.activity.messageAdapter == null) {
			parent.callback.activity.messageAdapter = new MessageAdapter(
					parent.callback.activity,
					parent.callback.activity.messageList);
			parent.callback.activity.messageListView
					.setAdapter(parent.callback.activity.messageAdapter);
		} else {
			parent.callback.activity.messageAdapter
					.setItems(parent.callback.activity.messageList);
			LogUtils.log(HongBaoMyMessageActivity.TAG,
					parent.callback.activity.messageList.size()
							+ "=========列表条数");
		}

		// lastRequestTime takes currentTime only once the list has been shown, so a failed request
		// keeps the previous time.
		parent.callback.activity.lastRequestTime = parent.callback.activity.currentTime;
		if ((!parent.callback.activity.firstLoad && parent.callback.state == HongBaoMyMessageActivity.STATE_REFRESHING)
				|| parent.callback.state == HongBaoMyMessageActivity.STATE_LOAD_MORE) {
			parent.callback.activity.stopRefresh();
		}
		if (parent.callback.activity.firstLoad) {
			parent.callback.activity.firstLoad = false;
		}
	}
}
