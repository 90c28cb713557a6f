/*
 * Handles the reply to a payment-order request for PayHongbaoActivity. A successful reply stores
 * "channel" and "order_no" on the activity and hands the whole JSON text to startWechatPay. Null
 * replies and exceptions are passed to onFailure, which dismisses the loading indicator on each of
 * its paths and also calls exitOnError for AppConfig.CODE_40010.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PayOrderHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final PayHongbaoActivity activity;

	PayOrderHandler(PayHongbaoActivity payHongbaoActivity) {
		activity = payHongbaoActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject response) {
		super.onFailure(statusCode, headers, throwable, response);
		try {
			// A reply that has "message" gets no toast unless its code is CODE_40010; if "code" is
			// missing, getInt throws and the catch only dismisses loading.
			if (response != null && response.has("message")) {
				Log.i(PayHongbaoActivity.TAG, "==========onFailure====" + response.toString());
                 if (response.getInt("code") == AppConfig.CODE_40010){
                    LogUtils.log(PayHongbaoActivity.TAG, "未登录");
                    AppContext.showToast("支付失败");
                    activity.exitOnError();
                 }
				// Runs after exitOnError as well, so the indicator is dismissed on the CODE_40010
				// path too.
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
				activity.channel = JsonUtils.getString(response, "channel");
				activity.orderNo = JsonUtils.getString(response, "order_no");

				Log.i(PayHongbaoActivity.TAG, "==========channel====" + activity.channel
						+ "==order_no=====" + activity.orderNo);
				// channel and orderNo are assigned first, so they already hold this reply's values
				// when startWechatPay runs.
				activity.startWechatPay(response.toString());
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
