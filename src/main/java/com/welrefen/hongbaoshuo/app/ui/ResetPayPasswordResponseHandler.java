/*
 * Handles the reply to setting a new pay password. A non-null body counts as success: it toasts
 * the server message or a default and closes the activity. A null body or an exception goes to
 * onFailure. onFailure moves activity.step back by one, clears both password fields, redraws that
 * step and toasts the reason, and its finally block re-enables submit.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ResetPayPasswordResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler{
	ResetPayPasswordResponseHandler(FindPayPasswordActivity activity) {
		super();
		this.activity = activity;
	}
	final FindPayPasswordActivity activity;
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		String errorMsg = "设置支付密码失败";
		try {
			if (errorResponse != null) {
				if (errorResponse.has("message")) {
					errorMsg = errorResponse.getString("message");
					Log.i(FindPayPasswordActivity.TAG, "==========onFailure===="+ errorResponse.toString());
				}
			}
			//修改Step减1
			activity.step=activity.step-1;
			// Fields are cleared before showStep so the earlier step opens empty, for example step
			// 3 back to 2. finally runs after these clears, so submit ends enabled even though
			// clearing the confirm field disabled it through its watcher.
			activity.passwordInput.getText().clear(); // 清空原来的密码
			activity.checkPasswordInput.getText().clear(); // 清除确认密码框内容
			activity.showStep(activity.step);
			AppContext.showToast(errorMsg);
			return;
		} catch (JSONException e1) {
			// A failed getString skips the step change, the clears and the toast, but finally
			// still re-enables submit.
			e1.printStackTrace();
			return;
		} finally {
			activity.submitButton.setEnabled(true);
			activity.submitButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.btn_blue_selector));
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			// The "message" key only changes the toast text; a body without it is still a success.
			if (response != null) {
				Log.i(FindPayPasswordActivity.TAG, "==========onSuccess===="
						+ response.toString());
				if (response.has("message")) {
					AppContext.showToast(response.getString("message"));
				} else {
					AppContext.showToast("设置支付密码成功");
				}
				//修改支付密码后关闭页面
				activity.submitButton.setEnabled(true);
				activity.finish();
			} else {
				onFailure(statusCode, headers, new Throwable(), response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Routing here means an exception from showToast or finish also steps the screen back
			// by one.
			onFailure(statusCode, headers, e, response);
		}
	}

	@Override
	public void onFinish() {
		Log.i(FindPayPasswordActivity.TAG, "=====onFinish========:");
		super.onFinish();
	}
}
