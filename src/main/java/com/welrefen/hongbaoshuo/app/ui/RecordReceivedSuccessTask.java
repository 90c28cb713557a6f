/*
 * Parses one page of received records and passes the display work to RecordReceivedUiUpdateTask
 * through runOnUiThread. It stores the totals moneys, total and pages on the activity. For
 * MODE_LOAD or MODE_REFRESH it starts a new receiveRecords list with receivePage set to 1; for any
 * other mode it keeps the list. It then appends each parsed element. A null reply or a
 * JSONException goes to the handler's onFailure.
 */
package com.welrefen.hongbaoshuo.app.ui;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

class RecordReceivedSuccessTask implements Runnable {
	final com.welrefen.hongbaoshuo.app.ui.HongBaoRecordActivity.ReceiveRecordsHandler callback;
	private final JSONObject response;
	private final int statusCode;
	private final Header[] headers;

	RecordReceivedSuccessTask(
			com.welrefen.hongbaoshuo.app.ui.HongBaoRecordActivity.ReceiveRecordsHandler handler,
			JSONObject response, int statusCode, Header[] headers) {
		callback = handler;
		this.response = response;
		this.statusCode = statusCode;
		this.headers = headers;
	}

	public void run() {
		try {
			if (response != null) {
				LogUtils.log(HongBaoRecordActivity.TAG, response.toString());
				// moneys and total are kept as strings and shown as given. They are stored before
				// the data array is read, so a reply without data still updates them before
				// onFailure runs.
				callback.activity.receiveTotalMoney = JsonUtils.getString(response, "moneys");
				callback.activity.receiveTotalCount = JsonUtils.getString(response, "total");
				callback.activity.receiveTotalPages = JsonUtils.getInt(response, "pages");

				JSONArray mArray = response.getJSONArray("data");
				callback.activity.receiveTotalPages = JsonUtils.getInt(response, "pages");

				LogUtils.log(HongBaoRecordActivity.TAG, callback.requestType
						+ "===pullType111====");
				// For MODE_LOAD_MORE, receiveRecords and receivePage are kept and new items go
				// after the old ones, e.g. 20 held plus 10 new gives 30.
				if (callback.requestType == HongBaoRecordActivity.MODE_LOAD || callback.requestType == HongBaoRecordActivity.MODE_REFRESH) {
					callback.activity.receiveRecords = new ArrayList();
					callback.activity.receivePage = 1;
				} else {
					if (callback.requestType == HongBaoRecordActivity.MODE_LOAD_MORE) {
						LogUtils.log(HongBaoRecordActivity.TAG,
								callback.activity.receivePage + "===mPage====");
					}
				}
				// A JSONException from any element stops the loop; items already added stay in
				// receiveRecords while onFailure reports the error.
				for (int i1 = 0; i1 < mArray.length(); i1++) {
					LogUtils.log(HongBaoRecordActivity.TAG,
							callback.activity
									.parseHongBaoRecord(
											mArray.getJSONObject(i1))
									.toString());
					if (mArray.getJSONObject(i1) != null) {
						LogUtils.log(HongBaoRecordActivity.TAG,
								"===========1============");
						callback.activity.receiveRecords
								.add(callback.activity
										.parseHongBaoRecord(mArray
												.getJSONObject(i1)));
					}
				}
				LogUtils.log(
						HongBaoRecordActivity.TAG,
						"hongBaoRecords"
								+ callback.activity.receiveRecords
								+ "length："
								+ callback.activity.receiveRecords
										.size());
				if (callback.activity.receiveRecords != null) {
					callback.activity
							.runOnUiThread(new RecordReceivedUiUpdateTask(this));
					LogUtils.log(HongBaoRecordActivity.TAG,
							"获取收到的红包记录列表成功");
					// receiveNeedLoad is cleared only on this path; a null reply or a
					// JSONException leaves it unchanged.
					callback.activity.receiveNeedLoad = false;
				}
			} else {
				callback.onFailure(statusCode, headers,
						new Throwable(), response);
			}
		} catch (JSONException e) {
			callback.onFailure(statusCode, headers,
					e, response);
			e.printStackTrace();
		}
	}
}
