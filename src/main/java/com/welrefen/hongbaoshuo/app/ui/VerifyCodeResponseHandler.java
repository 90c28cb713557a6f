/*
 * Handles the server reply to the SMS code check in FindPayPasswordActivity. A non-null success
 * body calls activity.onCaptchaVerified(); a null body, or an exception while handling success,
 * goes to onFailure. onFailure toasts the server message, or a default when the body is null or
 * lacks message. It then resets the submit button to enabled, blue and labelled "验证".
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final FindPayPasswordActivity activity;
	VerifyCodeResponseHandler(FindPayPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse); 
		// Kept as the toast text when the body is null or has no message key.
		String errorMsg = "验证失败";
		try {
			if (errorResponse != null) {
				if (errorResponse.has("message")) {
					errorMsg = errorResponse.getString("message");
					Log.i(FindPayPasswordActivity.TAG, "==========onFailure===="+ errorResponse.toString());
				}
			}
			AppContext.showToast(errorMsg);
		} catch (JSONException e) {
			// If reading message throws, no toast is shown; only the finally block runs.
			e.printStackTrace();
			return;
		} finally {
			// Runs on every exit from onFailure, so the button is restored even when reading the
			// message fails.
			activity.submitButton.setEnabled(true);
			activity.submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_blue_selector));
			activity.submitButton.setText("验证");
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Log.i(FindPayPasswordActivity.TAG, "==========onSuccess====");
		try {
			if (response != null) {
				Log.i(FindPayPasswordActivity.TAG, "==========onSuccess===="
						+ response.toString());
				LogUtils.log(FindPayPasswordActivity.TAG, "短信验证成功");
				activity.onCaptchaVerified();
			} else {
				onFailure(statusCode, headers, new Throwable(), response);
			}

			// Returning here skips the catch, so a handled reply never reaches onFailure twice.
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
			// An exception thrown by onCaptchaVerified also lands here, so the user sees the
			// failure toast and the button is reset.
			onFailure(statusCode, headers, exception, response);
		}
	}

	@Override
	public void onFinish() {
		Log.i(FindPayPasswordActivity.TAG, "=====onFinish========:");
		super.onFinish();
	}
}
