/*
 * Handles the reply to uploading activity.clientId for RegisterActivity. Success needs a body
 * whose code field equals AppConfig.CODE_100; anything else, including a null body or a thrown
 * exception, goes to onFailure. Failures only log, except a body that has a message and whose code
 * equals AppConfig.CODE_40010, which makes the activity clear its session and exit. No path shows
 * the user a toast.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterClientIdHandler extends JsonHttpResponseHandler {
	final RegisterActivity activity;

	RegisterClientIdHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		try {
			// The branch checks for message but then reads code. A body with a message and no code
			// makes getInt throw JSONException, which is only printed.
			if (errorResponse != null && errorResponse.has("message")) {
				Log.i(RegisterActivity.TAG, "==========onFailure===="
						+ errorResponse.toString());
				int code = errorResponse.getInt("code");
				if (code == AppConfig.CODE_40010) {
					LogUtils.info(RegisterActivity.TAG, "未登录");
					activity.clearSessionAndExit();
				}
			} else {
				LogUtils.info(RegisterActivity.TAG, "上传个推ClientId失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			// An HTTP success whose body carries any other code is treated as a failure. If that
			// body also has a message and its code is AppConfig.CODE_40010, it leads to
			// clearSessionAndExit through onFailure.
			if (null != response && JsonUtils.getInt(response, "code") == AppConfig.CODE_100) {
				Log.i(RegisterActivity.TAG, "==========onSuccess===="
						+ response.toString());
				LogUtils.info(RegisterActivity.TAG,
						"上传个推ClientId成功" + "clientid:" + activity.clientId);
			} else {
				onFailure(statusCode, headers, new Throwable(), response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(statusCode, headers, e, response);
		}
	}

	@Override
	public void onFinish() {
		Log.i(RegisterActivity.TAG, "=====onFinish========:");
		super.onFinish();
	}
}
