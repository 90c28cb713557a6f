/*
 * Handles the JSON reply to the pay-password change sent from EidtPayPasswordActivity, reading and
 * updating that activity's checkInput and submitButton. On success it toasts the server message or
 * a default, re-enables the button and finishes the activity. On failure it toasts the server
 * message or a default, clears the confirm field and restores the button's state, label and blue
 * background. A null success body, or any exception while handling success, is passed on to
 * onFailure.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class EditPayPasswordResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	EditPayPasswordResponseHandler(EidtPayPasswordActivity activity) {
		super();
		this.activity = activity;
	}
	final EidtPayPasswordActivity activity;
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// Kept as the toast text when the body is null or has no message key.
		String errorMsg = "修改支付密码失败";
		try {
			if (errorResponse != null) {
				if (errorResponse.has("message")) {
					errorMsg = errorResponse.getString("message"); 
					Log.i(EidtPayPasswordActivity.TAG, "==========onFailure====" + errorResponse.toString());
				}
			}
			activity.checkInput.getText().clear();//清除确认密码框内容
			AppContext.showToast(errorMsg);
			return;
		}catch (JSONException e1) {
			e1.printStackTrace();
			return;
		} finally {
			// Runs on every exit from onFailure, so the submit button is usable again after any
			// failure.
			activity.submitButton.setEnabled(true);
			activity.submitButton.setText("完成");
			activity.submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_blue_selector));
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			if (response != null) {
				Log.i(EidtPayPasswordActivity.TAG, "==========onSuccess====" + response.toString());
				if (response.has("message")) {
					AppContext.showToast(response.getString("message")); 
				}else {
					AppContext.showToast("设置支付密码成功");
				}
				activity.submitButton.setEnabled(true);
				activity.finish();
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
		Log.i(EidtPayPasswordActivity.TAG, "=====onFinish========:");
		super.onFinish();
	}
}
