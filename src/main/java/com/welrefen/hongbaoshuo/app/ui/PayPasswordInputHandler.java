/*
 * Handles the reply to a payment submitted from InputPayPasswordActivity with the six-character
 * pay password. Any non-null success body counts as paid: the share link, template name and id are
 * read, a success toast is shown, and the values are broadcast under the pay-success action before
 * the activity finishes. CODE_40010 calls onUserChanged, CODE_20014 shows the dialog again while
 * inputCounter is below 3, and other failures clear the loading indicator. Null bodies and
 * exceptions in onSuccess go through onFailure.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PayPasswordInputHandler extends JsonHttpResponseHandler {

	final InputPayPasswordActivity activity;

	PayPasswordInputHandler(InputPayPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject response) {
		super.onFailure(statusCode, headers, throwable, response);

		try {
			if (response != null && response.has("message")) {
				Log.i(InputPayPasswordActivity.TAG, "==========onFailure===="
						+ response.toString());
				int code = response.getInt("code");

				if (code == AppConfig.CODE_40010) {
					LogUtils.log(InputPayPasswordActivity.TAG, "未登录");
					AppContext.showToast("支付失败");

					activity.onUserChanged();
				} else if (code == AppConfig.CODE_20014) {

					String message = response.getString("message");

					activity.dismissLoading();
					// For example, with inputCounter at 2 a wrong password raises it to 3 and
					// shows the dialog once more. The next CODE_20014 reply, with the counter at
					// 3, toasts the message and closes the activity.
					if (activity.inputCounter < 3) {

						activity.inputCounter++;

						activity.showDialog();
						LogUtils.log(InputPayPasswordActivity.TAG, "密码错误：少于3次");
					} else {
						
						AppContext.showToastWithIcon(message, R.drawable.error_icon);
						
						LogUtils.log(InputPayPasswordActivity.TAG, "密码错误3次");

						activity.finish();
					}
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

				Log.i(InputPayPasswordActivity.TAG, "==========onSuccess===="
						+ response.toString());

				// These values are read without checking the code field, so for absent keys they
				// hold whatever JsonUtils returns.
				String shareLink = JsonUtils.getString(response, "share_link");
				String templateName = JsonUtils
						.getString(response, "template_name");
				String id = JsonUtils
						.getString(response, "id");
				LogUtils.log(InputPayPasswordActivity.TAG, shareLink);
				
				activity.dismissLoading();
				AppContext.showToastWithIcon("支付成功", R.drawable.sucess_icon);

				Intent intent = new Intent("com.hongbaoshuo.action.PAY_SUCCESS");
				intent.putExtra("share_link", shareLink);
				intent.putExtra("template_name", templateName);
				intent.putExtra("id", id);
				// No target package is set on this intent, so delivery is not limited to this app.
				activity.sendBroadcast(intent);
				
				// The toast and broadcast are both issued before finish.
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
		Log.i(InputPayPasswordActivity.TAG, "=====onFinish========:");
		super.onFinish();
	}
}
