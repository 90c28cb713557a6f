/*
 * Handles a reply that carries a group's records together with the group itself for
 * HongBaoRecordActivity. onSuccess rebuilds allRecords from the data array with
 * parseReceivedRecord. It then parses a HongBaoSendGroup from the same reply and opens it through
 * Navigator.showSendGroup with the current tab. Failures show a toast, and a code equal to
 * AppConfig.CODE_40010 also calls onUserChanged.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.model.HongBaoSendGroup;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecordListResponseHandler extends JsonHttpResponseHandler {
	final HongBaoRecordActivity activity;

	RecordListResponseHandler(HongBaoRecordActivity activity) {
		super();
		this.activity = activity;
	}

	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		LogUtils.log(HongBaoRecordActivity.TAG, "获取个人和发出的红包详情失败");
		try {
			if (errorResponse != null && errorResponse.has("code")) {
				if (errorResponse.getInt("code") == AppConfig.CODE_40010) {
					AppContext.showToast(errorResponse.getString("message"));
					activity.onUserChanged();
				} else {
					AppContext.showToast("获取红包详情失败");
				}
				Log.i(HongBaoRecordActivity.TAG, "==========onFailure===="
						+ errorResponse.toString());
			} else {
				AppContext.showToast("获取红包详情失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.i(HongBaoRecordActivity.TAG, "==========onSuccess====");
		try {
			if (response != null) {
				LogUtils.log(HongBaoRecordActivity.TAG, response.toString());
				JSONArray mArray = response.getJSONArray("data");

				// allRecords is replaced, not appended to, so after each reply it holds only that
				// reply's items; if getJSONArray throws first, the old list stays.
				activity.allRecords = new ArrayList();
				for (int i1 = 0; i1 < mArray.length(); i1++) {
					LogUtils.log(HongBaoRecordActivity.TAG,
							activity
									.parseReceivedRecord(
											mArray.getJSONObject(i1))
									.toString());
					if (mArray.getJSONObject(i1) != null) {
						activity.allRecords.add(activity
								.parseReceivedRecord(mArray.getJSONObject(i1)));
					}
				}
				HongBaoSendGroup sendGroup = activity.parseSendGroup(response);

				LogUtils.log(HongBaoRecordActivity.TAG, sendGroup.toString());

				if (sendGroup == null)
					return;
				else {
					// The tab index read when the reply arrives is passed along with the group.
					Navigator.showSendGroup(activity, sendGroup, activity.currentTab);
				}
			} else {
				onFailure(statusCode, headers, new Throwable(), response);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			// Any exception from parsing or navigation is printed and then reported through
			// onFailure. That shows the fixed toast unless the reply carries a code.
			onFailure(statusCode, headers, exception, response);
		}
	}
}
