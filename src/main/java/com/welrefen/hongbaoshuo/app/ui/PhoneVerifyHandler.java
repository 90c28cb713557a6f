package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.a.a.a.y;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback handler for phone verification. On success it asks the activity to resend the captcha.
 */
class PhoneVerifyHandler extends y {
	final RegisterActivity activity;

	PhoneVerifyHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
		// This default is shown unless the error body carries "message".
		String message = "手机验证失败";
		try {
			if (errorResponse != null && errorResponse.has("message")) {
				message = errorResponse.getString("message");
				Log.i(RegisterActivity.TAG, "==========onFailure====" + errorResponse.toString());
			}
			AppContext.g(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		Log.i(RegisterActivity.TAG, "==========onSuccess====");
		try {
			// Any non-null body counts as success. No code field is checked here.
			if (response != null) {
				LogUtils.i(RegisterActivity.TAG, "手机验证成功");
				activity.resendCaptcha();
			} else {
				// A null response is reported as a failure with a fresh Throwable.
				a(statusCode, headers, new Throwable(), response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			a(statusCode, headers, e, response);
		}
	}

	@Override
	public void g() {
		Log.i(RegisterActivity.TAG, "=====onFinish========:");
		super.g();
	}
}
