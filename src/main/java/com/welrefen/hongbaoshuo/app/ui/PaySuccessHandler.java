/*
 * Handles the reply confirming a payment for PayHongbaoActivity. On success it reads "share_link",
 * "template_name" and "id", dismisses the loading indicator and broadcasts them under the
 * PAY_SUCCESS action that PayResultReceiver matches, rather than writing them to the activity
 * itself. Null replies and exceptions go to onFailure. That method dismisses loading on each of
 * its paths, shows a toast when the reply lacks "message", and calls exitOnError for
 * AppConfig.CODE_40010.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.content.Intent;
import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PaySuccessHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final PayHongbaoActivity activity;

	PaySuccessHandler(PayHongbaoActivity payHongbaoActivity) {
		activity = payHongbaoActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject response) {
		super.onFailure(statusCode, headers, throwable, response);
		try {
			if (response != null && response.has("message")) {
				Log.i(PayHongbaoActivity.TAG, "==========onFailure====" + response.toString());
				// Without a "code" field getInt throws JSONException, and the catch only dismisses
				// loading, with no toast.
				if (response.getInt("code") == AppConfig.CODE_40010) {
					LogUtils.log(PayHongbaoActivity.TAG, "未登录");
					AppContext.showToast("支付失败");
					activity.exitOnError();
				}
				activity.dismissLoading();
			} else {
				AppContext.showToast("支付失败");
				activity.dismissLoading();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.dismissLoading();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			if (response != null) {
				Log.i(PayHongbaoActivity.TAG, "==========onSuccess====" + response.toString());
				String shareLink = JsonUtils.getString(response, "share_link");
				String templateName = JsonUtils.getString(response,
						"template_name");

				String hongbaoId = JsonUtils.getString(response, "id");
				LogUtils.log(PayHongbaoActivity.TAG, shareLink);
				activity.dismissLoading();
				// The extra keys share_link, template_name and id must match the names
				// PayResultReceiver reads with getStringExtra.
				Intent hongbaoIntent = new Intent(
						"com.hongbaoshuo.action.PAY_SUCCESS");
				hongbaoIntent.putExtra("share_link", shareLink);
				hongbaoIntent.putExtra("template_name", templateName);
				hongbaoIntent.putExtra("id", hongbaoId);
				// sendBroadcast only queues the intent, so the receiver's onReceive runs after
				// this method has returned.
				activity.sendBroadcast(hongbaoIntent);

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
		Log.i(PayHongbaoActivity.TAG, "=====onFinish========:");
		super.onFinish();
	}

}
