package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.a.a.a.y;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class GetBalancePasswordHandler extends y {

	final InputPayPasswordForGetBalanceActivity k;

	GetBalancePasswordHandler(InputPayPasswordForGetBalanceActivity k) {
		this.k = k;
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable,
			JSONObject response) {
		super.a(statusCode, headers, throwable, response);

		try {
			if (response != null && response.has("message")) {
				Log.i(InputPayPasswordForGetBalanceActivity.TAG, "==========onFailure===="
						+ response.toString());
				int code = response.getInt("code");

				if (code == 40010) {
					LogUtils.log(InputPayPasswordForGetBalanceActivity.TAG, "未登录");
					AppContext.showToast("提交失败");

					k.handleSessionExpired();
				} else if (code == 20014) {

					String message = response.getString("message");

					k.dismissLoading();
					if (k.inputCounter < 3) {

						k.inputCounter++;

						k.showDialog();
						LogUtils.log(InputPayPasswordForGetBalanceActivity.TAG, "密码错误：少于3次");
					} else {
						
						AppContext.showToastWithIcon(message, R.drawable.error_icon);
						
						LogUtils.log(InputPayPasswordForGetBalanceActivity.TAG, "密码错误3次");

						k.finish();
					}
				}
				
				k.dismissLoading();

			} else {

				AppContext.showToast("提交失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			k.dismissLoading();
		}
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		Log.i(InputPayPasswordForGetBalanceActivity.TAG, "==========onSuccess====");
		try {
			if (response != null) {

				Log.i(InputPayPasswordForGetBalanceActivity.TAG, "==========onSuccess===="
						+ response.toString());

				int code = JsonUtils.getInt(response, "code");

				if (code == 100) {

					k.onPasswordVerified();
					
					Log.i(InputPayPasswordForGetBalanceActivity.TAG, "========验证支付密码成功====");
					
				}

			} else {
				a(statusCode, headers, new Throwable(), response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			a(statusCode, headers, e, response);

		}
	}

	@Override
	public void g() {
		Log.i(InputPayPasswordForGetBalanceActivity.TAG, "=====onFinish========:");
		super.g();
	}
}
