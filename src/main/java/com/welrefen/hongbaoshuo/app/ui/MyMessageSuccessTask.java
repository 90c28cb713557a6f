/*
 * Parses one page of the message list and passes the display work to MyMessageUiUpdateTask through
 * runOnUiThread. It reads totalPages and the data array from the reply. For a load or refresh it
 * starts a new messageList; for any other state it keeps the existing one. It then appends each
 * parsed element. A null reply or a JSONException goes to the handler's onFailure instead.
 */
package com.welrefen.hongbaoshuo.app.ui;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

class MyMessageSuccessTask implements Runnable {
	final com.welrefen.hongbaoshuo.app.ui.HongBaoMyMessageActivity.MessageListHandler callback;
	private final JSONObject response;
	private final int statusCode;
	private final Header[] headers;

	MyMessageSuccessTask(
			com.welrefen.hongbaoshuo.app.ui.HongBaoMyMessageActivity.MessageListHandler handler,
			JSONObject response, int statusCode, Header[] headers) {
		callback = handler;
		this.response = response;
		this.statusCode = statusCode;
		this.headers = headers;
	}

	public void run() {
		try {
			if (response != null) {
				LogUtils.log(HongBaoMyMessageActivity.TAG, response.toString());

				// getJSONArray throws if data is missing or is not an array; that skips the whole
				// update, reaches onFailure and leaves totalPages unchanged.
				JSONArray mArray = response.getJSONArray("data");
				callback.activity.totalPages = JsonUtils.getInt(response, "pages");

				// STATE_LOADING or STATE_REFRESHING starts a fresh list and resets pageNo to 1. STATE_LOAD_MORE appends
				// to the existing list.
				if (callback.state == HongBaoMyMessageActivity.STATE_LOADING || callback.state == HongBaoMyMessageActivity.STATE_REFRESHING) {
					callback.activity.messageList = new ArrayList();
					callback.activity.pageNo = 1;
				} else {
					if (callback.state == HongBaoMyMessageActivity.STATE_LOAD_MORE) {
						LogUtils.log(HongBaoMyMessageActivity.TAG,
								callback.activity.pageNo
										+ "===mPage====");
					}
				}

				// Each element is parsed by the activity and added after what the list already
				// holds, e.g. a load-more page of 10 on a list of 20 leaves 30 entries.
				for (int i = 0; i < mArray.length(); i++) {
					LogUtils.log(HongBaoMyMessageActivity.TAG,
							callback.activity
									.parseMessage(
											mArray.getJSONObject(i))
									.toString());
					if (mArray.getJSONObject(i) != null) {
						callback.activity.messageList
								.add(callback.activity
										.parseMessage(
												mArray.getJSONObject(i)));
					}
				}
				LogUtils.log(
						HongBaoMyMessageActivity.TAG,
						"hongBaoMessages"
								+ callback.activity.messageList);
				if (callback.activity.messageList != null) {
					callback.activity.runOnUiThread(new MyMessageUiUpdateTask(this));
					LogUtils.log(HongBaoMyMessageActivity.TAG,
							"获取消息列表成功");
				}
			} else {
				// A null response goes to the handler's onFailure with a fresh Throwable.
				callback.onFailure(statusCode, headers,
						new Throwable(), response);
			}
		} catch (JSONException e) {
			// A malformed reply reaches the same onFailure as a null one, with the JSONException
			// as the cause; elements added before the throw stay in messageList.
			callback.onFailure(statusCode, headers,
					e, response);
			e.printStackTrace();
		}
	}
}
