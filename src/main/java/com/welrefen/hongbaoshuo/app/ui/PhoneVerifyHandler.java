/*
 * Handles the reply to a phone-verification request made from RegisterActivity. A non-null success
 * body asks the activity to resend the captcha. A null body or a thrown exception goes through
 * onFailure, which toasts the server's message when one is present and a default text otherwise.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PhoneVerifyHandler extends JsonHttpResponseHandler {
	final RegisterActivity activity;

	PhoneVerifyHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// The default text stays when the body is null or has no message field.
		String message = "手机验证失败";
		try {
			if (errorResponse != null && errorResponse.has("message")) {
				message = errorResponse.getString("message");
				Log.i(RegisterActivity.TAG, "==========onFailure====" + errorResponse.toString());
			}
			AppContext.showToast(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Log.i(RegisterActivity.TAG, "==========onSuccess====");
		try {
			if (response != null) {
				LogUtils.info(RegisterActivity.TAG, "手机验证成功");
				// Any exception thrown by resendCaptcha is caught below and turned into a failure
				// toast.
				activity.resendCaptcha();
			} else {
				onFailure(statusCode, headers, new Throwable(), response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is passed as throwable, but onFailure builds its toast only from
			// errorResponse, which is still the success body.
			onFailure(statusCode, headers, e, response);
		}
	}

	@Override
	public void onFinish() {
		Log.i(RegisterActivity.TAG, "=====onFinish========:");
		super.onFinish();
	}
}
