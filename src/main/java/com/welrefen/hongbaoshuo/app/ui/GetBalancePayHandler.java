/*
 * Handles the server's reply to the balance payment that runs after the pay password was accepted
 * in InputPayPasswordForGetBalanceActivity. A success with CODE_100 clears the loading indicator
 * and opens the pay-success screen with the returned money value; other outcomes toast a payment
 * failure. Most failures also finish the activity, while the CODE_40010 case uses logoutAndFinish
 * instead. A null body or an exception inside onSuccess goes to onFailure.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class GetBalancePayHandler extends JsonHttpResponseHandler {

	final InputPayPasswordForGetBalanceActivity activity;

	GetBalancePayHandler(InputPayPasswordForGetBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject response) {
		super.onFailure(statusCode, headers, throwable, response);

		try {
			if (response != null && response.has("message")) {
				Log.i(InputPayPasswordForGetBalanceActivity.TAG, "==========onFailure===="
						+ response.toString());
				// A missing code field throws JSONException here. Its catch only clears the
				// loading indicator and leaves the activity open, unlike the other failure
				// branches.
				int code = response.getInt("code");

				if (code == AppConfig.CODE_40010) {
					LogUtils.log(InputPayPasswordForGetBalanceActivity.TAG, "未登录");
					AppContext.showToast("支付失败");

					activity.logoutAndFinish();
				} else {
					
					AppContext.showToast("支付失败");
					activity.dismissLoading();
					activity.finish();
				}

			} else {
				AppContext.showToast("支付失败");
				activity.dismissLoading();
				activity.finish();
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

				Log.i(InputPayPasswordForGetBalanceActivity.TAG, "==========onSuccess===="
						+ response.toString());

				int code = JsonUtils.getInt(response, "code");
				// money is read before the code is checked, so it is ready for the success branch.
				// What it holds when the key is absent depends on JsonUtils.
				String money = JsonUtils
						.getString(response, "money");

				if (code == AppConfig.CODE_100) {

					LogUtils.log(InputPayPasswordForGetBalanceActivity.TAG, "支付成功");
					activity.dismissLoading();
					// The activity is not finished here, unlike in the failure branches of this
					// method.
					Navigator.openPaySuccess(activity, money);
				} else {
					AppContext.showToast("支付失败");
					activity.dismissLoading();
					activity.finish();
				}

			} else {
				onFailure(statusCode, headers, new Throwable(), response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The same response is passed along, so a null or code-less body ends in the generic
			// failure toast and finish.
			onFailure(statusCode, headers, e, response);

		}
	}

	@Override
	public void onFinish() {
		Log.i(InputPayPasswordForGetBalanceActivity.TAG, "=====onFinish========:");
		super.onFinish();
	}
}
