/*
 * Handles the server's reply to a balance request for PayHongbaoActivity, writing "balance" and
 * "is_set_pass" into the activity's fields and then calling onBalanceLoaded. A null reply, or any
 * exception while reading a successful reply, is passed into onFailure, so those cases end in the
 * same toast logic there. In onFailure a reply whose code equals AppConfig.CODE_40010 shows the
 * server's message and calls exitOnError; every other failure shows a generic toast.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.StringUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BalanceQueryHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final PayHongbaoActivity activity;

	BalanceQueryHandler(PayHongbaoActivity payHongbaoActivity) {
		this.activity = payHongbaoActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject response) {
		LogUtils.log(PayHongbaoActivity.TAG, "获取账户余额失败");
		
		try {
			// onFailure does not call super; a non-integer "code", or a missing "message" on the
			// CODE_40010 path, throws JSONException, which the catch below only prints, so no
			// toast appears.
			if(response!=null && response.has("code")){
				 if(response.getInt("code") == AppConfig.CODE_40010){
					 AppContext.showToast(response.getString("message"));
					 activity.exitOnError();
				 }else{
					 AppContext.showToast("获取账户余额失败");
				 }
				 
					Log.i(PayHongbaoActivity.TAG, "==========onFailure====" + response.toString());
				
			}else{
				AppContext.showToast("获取账户余额失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.i(PayHongbaoActivity.TAG, "==========onSuccess====");
		try {
			if (response != null) {
				activity.balance = JsonUtils.getString(response, "balance");
				activity.isSetPass = JsonUtils.getInt(response, "is_set_pass");
				// Both fields are written before this check, so an empty balance still overwrites
				// the activity's values, but onBalanceLoaded is skipped and no toast is shown.
				if (!StringUtils.isEmpty(activity.balance)) {

					Log.i(PayHongbaoActivity.TAG, "==========onSuccess====" + response.toString());
					LogUtils.log(PayHongbaoActivity.TAG, "余额:" + activity.balance);
					activity.onBalanceLoaded();
					LogUtils.log(PayHongbaoActivity.TAG, "查询余额成功");
				}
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
