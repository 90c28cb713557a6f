/*
 * Handles the server's reply to an account-balance request for AccountInfoActivity, writing the
 * balance and the pay-password flag into the activity's fields and views. A null success body, or
 * any exception while parsing or updating views, is sent to onFailure, so errors are handled in
 * one place. On failure, a body whose code equals AppConfig.CODE_40010 shows the server's message
 * and logs the user out through the activity. Other failures show a generic toast.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.MoneyUtils;
import com.welrefen.hongbaoshuo.app.util.StringUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AccountBalanceHandler extends JsonHttpResponseHandler {
	final AccountInfoActivity activity;

	AccountBalanceHandler(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		LogUtils.info(AccountInfoActivity.TAG, "获取账户余额失败");
		try {
			// A body without a code field, including a null body after a network error, only gets
			// the generic toast. getInt and getString can throw JSONException, which is caught
			// below and only printed.
			if (errorResponse != null && errorResponse.has("code")) {
				int code = errorResponse.getInt("code");
				if (code == AppConfig.CODE_40010) {
					AppContext.showToast(errorResponse.getString("message"));
					// The toast is queued before the logout, so the server's message still appears
					// while the activity closes.
					activity.logoutAndFinish();
				} else
					AppContext.showToast("获取账户余额失败");
				Log.i(AccountInfoActivity.TAG, "==========onFailure===="
						+ errorResponse.toString());
			} else
				AppContext.showToast("获取账户余额失败");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.i(AccountInfoActivity.TAG, "==========onSuccess====");
		try {
			if (response != null) {
				// The balance string is stored on the activity, and the rest of this method reads
				// it from there.
				activity.balance = JsonUtils.getString(response, "balance");
				activity.payPasswordStatus = JsonUtils.getInt(response, "is_set_pass");
				// An empty balance blanks the balance view and leaves the pay-password label
				// unchanged.
				if (!StringUtils.isEmpty(activity.balance)) {
					Log.i(AccountInfoActivity.TAG, "==========onSuccess===="
							+ response.toString());
					LogUtils.info(AccountInfoActivity.TAG, "余额:" + activity.balance);
					// formatYuan is given 2 as the digit count for the displayed amount.
					activity.balanceText.setText(MoneyUtils.formatYuan(activity.balance,
							2));
					// Only 0 and 1 change the label; any other is_set_pass value leaves it as it
					// was.
					if (activity.payPasswordStatus == 0) {
						activity.payPasswordText.setText(activity
								.getResources().getString(R.string.no_setting));
					} else if (activity.payPasswordStatus == 1) {
						activity.payPasswordText.setText(activity
								.getResources().getString(
										R.string.edit_findout));
					}
					LogUtils.info(AccountInfoActivity.TAG, "查询短信成功");
				} else {
					activity.balanceText.setText("");
				}
			} else {
				// response is null here, so onFailure takes its generic-toast branch.
				onFailure(statusCode, headers, new Throwable(), response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception thrown by a view update after parsing also ends here, so the user can
			// see an error toast even though balance and payPasswordStatus were already stored.
			onFailure(statusCode, headers, e, response);
		}
	}

	@Override
	public void onFinish() {
		Log.i(AccountInfoActivity.TAG, "=====onFinish========:");
		super.onFinish();
	}
}
