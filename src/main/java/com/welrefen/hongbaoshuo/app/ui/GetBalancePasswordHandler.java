/*
 * Handles the server's reply to the pay-password check that comes before a balance payment in
 * InputPayPasswordForGetBalanceActivity, reading and changing that activity's state directly. A
 * success with code CODE_100 calls activity.payBalance, so the password check and the payment run
 * in that order. Failures may log the user out, show the password dialog again while inputCounter
 * is under 3, or close the screen. A null body, or any exception inside onSuccess, is sent to
 * onFailure, so both paths end in the same outcomes.
 */
package com.welrefen.hongbaoshuo.app.ui;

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

class GetBalancePasswordHandler extends JsonHttpResponseHandler {

	final InputPayPasswordForGetBalanceActivity activity;

	GetBalancePasswordHandler(InputPayPasswordForGetBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject response) {
		super.onFailure(statusCode, headers, throwable, response);

		try {
			// Only bodies that carry a message field are parsed; a null body, or one without that
			// field, gets the generic toast below. getInt throws JSONException when code is
			// missing, and the catch then only dismisses the loading indicator.
			if (response != null && response.has("message")) {
				Log.i(InputPayPasswordForGetBalanceActivity.TAG, "==========onFailure===="
						+ response.toString());
				int code = response.getInt("code");

				if (code == AppConfig.CODE_40010) {
					LogUtils.log(InputPayPasswordForGetBalanceActivity.TAG, "未登录");
					AppContext.showToast("提交失败");

					activity.logoutAndFinish();
				} else if (code == AppConfig.CODE_20014) {

					String message = response.getString("message");

					activity.dismissLoading();
					// While inputCounter is below 3 it is raised and the dialog is shown again.
					// For example, a counter of 2 becomes 3 and the user gets one more dialog; the
					// next wrong entry, with the counter at 3, toasts the server's message and
					// finishes the activity.
					if (activity.inputCounter < 3) {

						activity.inputCounter++;

						activity.showDialog();
						LogUtils.log(InputPayPasswordForGetBalanceActivity.TAG, "密码错误：少于3次");
					} else {
						
						AppContext.showToastWithIcon(message, R.drawable.error_icon);
						
						LogUtils.log(InputPayPasswordForGetBalanceActivity.TAG, "密码错误3次");

						activity.finish();
					}
				}
				
				// Runs for every parsed failure, including codes other than the two handled above,
				// so the loading indicator is cleared whichever branch ran.
				activity.dismissLoading();

			} else {

				AppContext.showToast("提交失败");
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
		Log.i(InputPayPasswordForGetBalanceActivity.TAG, "==========onSuccess====");
		try {
			if (response != null) {

				Log.i(InputPayPasswordForGetBalanceActivity.TAG, "==========onSuccess===="
						+ response.toString());

				int code = JsonUtils.getInt(response, "code");

				// Any code other than CODE_100 counts as a failed submission and is handled here
				// without going through onFailure.
				if (code == AppConfig.CODE_100) {

					activity.payBalance();
					
					Log.i(InputPayPasswordForGetBalanceActivity.TAG, "========验证支付密码成功====");
					
				} else {
					AppContext.showToast("提交失败");
					activity.dismissLoading();
				}

			} else {
				// A null body is sent to onFailure, where the null check leads to the generic
				// toast.
				onFailure(statusCode, headers, new Throwable(), response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(statusCode, headers, e, response);

		}
	}

	@Override
	public void onFinish() {
		Log.i(InputPayPasswordForGetBalanceActivity.TAG, "=====onFinish========:");
		super.onFinish();
	}
}
