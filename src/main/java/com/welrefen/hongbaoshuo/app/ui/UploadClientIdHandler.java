/*
 * Handles the reply to uploading a client id from LoginActivity. Only a reply whose "code" equals
 * AppConfig.CODE_100 counts as success and is logged with activity.clientId. Anything else,
 * including a null reply or an exception, is passed to onFailure. There a reply with "message" and
 * code CODE_40010 calls logoutAndFinish, while other failures are only logged, with no toast.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UploadClientIdHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final LoginActivity activity;

	UploadClientIdHandler(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
		super.onFailure(statusCode, headers, throwable, response);
		try {
			if (response != null && response.has("message")) {
				Log.i(LoginActivity.TAG, "==========onFailure====" + response.toString());
               if (response.getInt("code") == AppConfig.CODE_40010){
                   LogUtils.log(LoginActivity.TAG, "未登录");
                   activity.logoutAndFinish();
                }
			} else {
				LogUtils.log(LoginActivity.TAG, "上传个推ClientId失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			// A successful HTTP reply whose body carries another code, e.g. CODE_40010, is routed
			// to onFailure so it can still trigger logoutAndFinish.
			if (response != null && JsonUtils.getInt(response, "code") == AppConfig.CODE_100) {
				Log.i(LoginActivity.TAG, "==========onSuccess====" + response.toString());
				LogUtils.log(LoginActivity.TAG,"上传个推ClientId成功"+"clientid:" + activity.clientId);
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
		Log.i(LoginActivity.TAG, "=====onFinish========:");
		super.onFinish();
	}

}
