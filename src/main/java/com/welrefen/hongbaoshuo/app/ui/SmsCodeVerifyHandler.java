/*
 * Handles the reply to SMS-code verification during registration. A non-null body moves
 * RegisterActivity on through goToNicknameStep. A null body or an exception goes to onFailure,
 * which toasts the server message or a default. Whatever the result, onFinish restores the
 * register button's red background and enables it.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SmsCodeVerifyHandler extends JsonHttpResponseHandler {
	final RegisterActivity activity;

	SmsCodeVerifyHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// The default text stays when the body is null or has no message field, as after a network
		// error.
		String message = "验证失败";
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
				LogUtils.info(RegisterActivity.TAG, "短信验证成功");
				// Exceptions from goToNicknameStep are also caught below and reported as a
				// verification failure.
				activity.goToNicknameStep();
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
		// Restored after every outcome, so a failed verification leaves the button usable for
		// another attempt.
		activity.registerButton.setBackgroundDrawable(activity.getResources()
				.getDrawable(R.drawable.btn_red_normal));
		activity.registerButton.setEnabled(true);
	}
}
