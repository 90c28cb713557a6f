/*
 * Handles the JSON reply to the account balance request and writes the results into
 * GetAccountBalanceActivity's fields and views. When the balance is non-empty, it shows the amount
 * formatted to two places, starts the log fetch in MODE_INITIAL, and only then attaches the
 * activity as the balance button's click listener. A failure, a null body, or any exception thrown
 * while handling success all end in onFailure. That method shows a toast and, for CODE_40010, logs
 * the user out.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.MoneyUtils;
import com.welrefen.hongbaoshuo.app.util.StringUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AccountBalanceResponseHandler extends JsonHttpResponseHandler {
    final GetAccountBalanceActivity activity;

    AccountBalanceResponseHandler(GetAccountBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        LogUtils.log(GetAccountBalanceActivity.TAG, "获取账户余额失败");
        try {
            // Without a body or a code field, only the generic text is shown. The server's message
            // is read only for CODE_40010, and logout() runs after that toast.
            if ((errorResponse != null) && (errorResponse.has("code"))) {
                if (errorResponse.getInt("code") == AppConfig.CODE_40010) {
                    AppContext.showToast(errorResponse.getString("message"));
                    this.activity.logout();
                } else {
                    AppContext.showToast("获取账户余额失败");
                }
                Log.i(GetAccountBalanceActivity.TAG, "==========onFailure====" + errorResponse.toString());
            } else {
                AppContext.showToast("获取账户余额失败");
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.i(GetAccountBalanceActivity.TAG, "==========onSuccess====");
        try {
            if (response != null) {
                // The raw balance string is stored in balance. If it is empty or missing, every
                // step below is skipped and no error is shown.
                this.activity.balance = JsonUtils.getString(response, "balance");
                if (!StringUtils.isEmpty(this.activity.balance)) {
                    Log.i(GetAccountBalanceActivity.TAG, "==========onSuccess====" + response.toString());
                    LogUtils.log(GetAccountBalanceActivity.TAG, "余额:" + this.activity.balance);
                    // Only the displayed text is formatted. The stored balance keeps the raw
                    // string.
                    this.activity.moneyText.setText(MoneyUtils.formatAmount(this.activity.balance, 2));
                    // The click listener is attached only after the log fetch has been started.
                    this.activity.fetchLogs(GetAccountBalanceActivity.MODE_INITIAL);
                    this.activity.balanceButton.setOnClickListener(this.activity);
                    LogUtils.log(GetAccountBalanceActivity.TAG, "查询余额成功");
                }
            } else {
                // A null body goes through onFailure, which shows the generic failure
                // message.
                onFailure(statusCode, headers, new Throwable(), response);
            }
        } catch (Exception e) {
            // response is passed on as the error body. So a successful body that also carries a
            // code field still goes through the CODE_40010 check.
            e.printStackTrace();
            onFailure(statusCode, headers, e, response);
        }
    }

    @Override
    public void onFinish() {
        Log.i(GetAccountBalanceActivity.TAG, "=====onFinish========:");
        super.onFinish();
    }
}
