/*
 * Handles the JSON reply for one record's detail in HongBaoRecordActivity. If parseHongBaoDetail
 * turns the reply into a HongBaoDetail, it is opened through Navigator.openDetail. A null reply,
 * or any exception during parsing or navigation, falls into onFailure, which shows a toast.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.model.HongBaoDetail;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RecordDetailResponseHandler extends JsonHttpResponseHandler {
	final HongBaoRecordActivity activity;

	RecordDetailResponseHandler(HongBaoRecordActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * A code equal to AppConfig.CODE_40010 shows the server's message and calls onUserChanged.
	 * Other codes, a missing code or a null body show one fixed text. A JSONException while
	 * reading the code or message is only printed.
	 */
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		LogUtils.log(HongBaoRecordActivity.TAG, "获取红包详情失败");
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

				LogUtils.log(HongBaoRecordActivity.TAG,
						activity.parseHongBaoDetail(response).toString());
				HongBaoDetail hongBaoDetail = activity
						.parseHongBaoDetail(response);
				// A null detail returns quietly, with no toast and no navigation.
				if (hongBaoDetail == null)
					return;
				else {
					Navigator.openDetail(activity, hongBaoDetail);
				}
			} else {
				onFailure(statusCode, headers, new Throwable(), response);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			// Exceptions thrown by Navigator.openDetail land here as well, so a navigation error
			// is shown to the user as a failed detail request.
			onFailure(statusCode, headers, exception, response);
		}
	}
}
