/*
 * Handles the reply for the template list of HongBaoTempletActivity. A successful reply is passed
 * whole to TempletListParser through KJAsyncTask.execute. Failures are only logged. onFinish
 * dismisses the loading indicator whatever the outcome.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class TempletResponseHandler extends JsonHttpResponseHandler {
	final HongBaoTempletActivity activity;

	TempletResponseHandler(HongBaoTempletActivity activity) {
		super();
		this.activity = activity;
	}

	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		// errorString starts as a fixed text and is replaced by the reply's message when a code is
		// present; it is logged only if reading the reply throws.
		String errorString = "获取趣味红包模板失败";
		try {
			if (errorResponse != null && errorResponse.has("code")) {
				errorString = errorResponse.getString("message");
				LogUtils.log(HongBaoTempletActivity.TAG, (new StringBuilder("==========onFailure====")).append(errorResponse.toString()).toString());
			} else {
				LogUtils.log(HongBaoTempletActivity.TAG, (new StringBuilder("==========onFailure====")).append("获取趣味红包模板失败").toString());
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			Log.i(HongBaoTempletActivity.TAG, errorString);
		}
	}

	/**
	 * Parsing happens in TempletListParser through KJAsyncTask.execute, and a null response is
	 * passed through unchecked.
	 */
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// Parsing a successful response is handed to TempletListParser through KJAsyncTask.execute rather
		// than done here.
		org.kymjs.kjframe.http.KJAsyncTask.execute(new TempletListParser(this, response, statusCode, headers));
	}

	public void onFinish() {
		Log.i(HongBaoTempletActivity.TAG, "=====onFinish========:");
		// The HTTP library calls onFinish after either onSuccess or onFailure, so the loading
		// indicator closes on both paths.
		activity.dismissLoading();
		super.onFinish();
	}
}
