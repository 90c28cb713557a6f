/*
 * Handles the server's reply to a registration request from RegisterActivity. A non-null body
 * becomes a new UserInfo stored on the activity, and the token, balance and user are then passed
 * to onRegistered. A null body or any exception goes to onFailure, which dismisses the loading
 * view and toasts the server message or a default. onFinish then restores the register button
 * whatever the outcome.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.model.UserInfo;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler extends JsonHttpResponseHandler {
	final RegisterActivity activity;

	RegisterResponseHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		String message = "注册失败";
		try {
			if (errorResponse != null && errorResponse.has("message")) {
				message = errorResponse.getString("message");
				Log.i(RegisterActivity.TAG, "==========onFailure====" + errorResponse.toString());
			}
			activity.dismissLoading();
			AppContext.showToast(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			if (null != response) {
				// the response carries the access token, so it is not logged
				Log.i(RegisterActivity.TAG, "==========onSuccess====");
				// The token and balance are not stored on UserInfo; they reach the activity only
				// as onRegistered arguments.
				String accessToken = JsonUtils.getString(response, "token");
				String balance = JsonUtils.getString(response, "balance");
				activity.userInfo = new UserInfo();
				activity.userInfo.setId(JsonUtils.getString(response, "id"));
				activity.userInfo.setMobile(JsonUtils.getString(response, "mobile"));
				activity.userInfo.setNickname(JsonUtils.getString(response, "nickname"));
				// status is read as an int and stored as its decimal string; for example, 1
				// becomes "1".
				activity.userInfo.setStatus(JsonUtils.getInt(response, "status") + "");
				activity.userInfo.setAvatar(JsonUtils.getString(response, "avatar"));
				LogUtils.log(activity.userInfo.toString());
				activity.onRegistered(accessToken, balance, activity.userInfo);
			} else {
				onFailure(statusCode, headers, new Throwable(), response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Dismissed here as well because in onFailure the dismiss call comes after getString,
			// which can throw and skip it.
			activity.dismissLoading();
			onFailure(statusCode, headers, e, response);
		}
	}

	@Override
	public void onFinish() {
		Log.i(RegisterActivity.TAG, "=====onFinish========:");
		super.onFinish();
		// onFinish runs after both success and failure, so the button is usable again for a retry.
		activity.registerButton.setBackgroundDrawable(activity.getResources()
				.getDrawable(R.drawable.btn_red_normal));
		activity.registerButton.setEnabled(true);
	}
}
