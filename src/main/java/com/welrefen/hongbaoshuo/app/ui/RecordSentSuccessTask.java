/*
 * Parses one page of sent records and passes the display work to RecordSentUiUpdateTask through
 * runOnUiThread. The totals moneys, total and pages are stored on the activity. Each element of
 * the data array is parsed with parseHongBaoRecord and added to sendRecords. sendNeedLoad is
 * cleared once the UI task is posted. Null replies and JSONExceptions are reported through the
 * handler's onFailure.
 */
package com.welrefen.hongbaoshuo.app.ui;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

class RecordSentSuccessTask implements Runnable {
	final com.welrefen.hongbaoshuo.app.ui.HongBaoRecordActivity.SendRecordsHandler callback;
	private final JSONObject response;
	private final int statusCode;
	private final Header[] headers;

	RecordSentSuccessTask(
			com.welrefen.hongbaoshuo.app.ui.HongBaoRecordActivity.SendRecordsHandler handler,
			JSONObject response, int statusCode, Header[] headers) {
		callback = handler;
		this.response = response;
		this.statusCode = statusCode;
		this.headers = headers;
	}

	public void run() {
		try {
			if (response != null) {
				LogUtils.log(HongBaoRecordActivity.TAG, "===onSuccess===="
						+ response.toString());
				// These totals are set before getJSONArray, so a reply lacking data still changes
				// sendTotalMoney and sendTotalCount, while sendTotalPages keeps its old value.
				callback.activity.sendTotalMoney = JsonUtils.getString(response, "moneys");
				callback.activity.sendTotalCount = JsonUtils.getString(response, "total");

				JSONArray mArray = response.getJSONArray("data");
				callback.activity.sendTotalPages = JsonUtils.getInt(response, "pages");

				LogUtils.log(HongBaoRecordActivity.TAG, callback.requestType
						+ "===pullType222222====");
				// requestType 1 or 2 replaces the list and resets sendPage to 1. requestType 3
				// appends.
				if (callback.requestType == HongBaoRecordActivity.MODE_LOAD || callback.requestType == HongBaoRecordActivity.MODE_REFRESH) {
					callback.activity.sendRecords = new ArrayList();
					callback.activity.sendPage = 1;
				} else {
					if (callback.requestType == HongBaoRecordActivity.MODE_LOAD_MORE) {
						LogUtils.log(HongBaoRecordActivity.TAG,
								callback.activity.receivePage + "===mPage====");
					}
				}
				// For MODE_LOAD_MORE the kept list grows, e.g. a second page of 10 after 10 held
				// gives 20.
				for (int i1 = 0; i1 < mArray.length(); i1++) {
					LogUtils.log(HongBaoRecordActivity.TAG,
							callback.activity
									.parseHongBaoRecord(
											mArray.getJSONObject(i1))
									.toString());
					if (mArray.getJSONObject(i1) != null) {
						callback.activity.sendRecords
								.add(callback.activity
										.parseHongBaoRecord(mArray
												.getJSONObject(i1)));
					}
				}
				LogUtils.log(
						HongBaoRecordActivity.TAG,
						"hongBaoSendRecords"
								+ callback.activity.sendRecords);
				if (callback.activity.sendRecords != null) {
					callback.activity.runOnUiThread(new RecordSentUiUpdateTask(this));
					LogUtils.log(HongBaoRecordActivity.TAG,
							"获取发出的红包记录列表成功");
					// sendNeedLoad is cleared only when the list has been handed on; the failure
					// paths leave it unchanged.
					callback.activity.sendNeedLoad = false;
				}
			} else {
				callback.onFailure(statusCode, headers,
						new Throwable(), response);
			}
		} catch (JSONException e) {
			// A JSONException from any element stops the loop; items already added stay in
			// sendRecords while onFailure reports the error.
			callback.onFailure(statusCode, headers,
					e, response);
			e.printStackTrace();
		}
	}
}
