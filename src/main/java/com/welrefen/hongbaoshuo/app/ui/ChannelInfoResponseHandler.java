/*
 * Handles the JSON reply to the withdrawal-channel request for GetBalanceToAlipayActivity. On
 * success it copies account_name into payeeName and card_no into alipayAccount, then calls
 * fillFields() so the activity can show them. A failure, a null body, or an exception thrown while
 * handling success all go to onFailure. That method shows a toast and logs the user out for
 * CODE_40010.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ChannelInfoResponseHandler extends JsonHttpResponseHandler {
    final GetBalanceToAlipayActivity activity;

    ChannelInfoResponseHandler(GetBalanceToAlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        LogUtils.log(GetBalanceToAlipayActivity.TAG, "获取提现渠道信息失败");
        try {
            // The server's message is shown only for CODE_40010. Any other code, or no code at
            // all, shows the generic text.
            if ((errorResponse != null) && (errorResponse.has("code"))) {
                if (errorResponse.getInt("code") == AppConfig.CODE_40010) {
                    AppContext.showToast(errorResponse.getString("message"));
                    this.activity.logout();
                } else {
                    AppContext.showToast("获取提现渠道信息失败");
                }
                Log.i(GetBalanceToAlipayActivity.TAG, "==========onFailure====" + errorResponse.toString());
            } else {
                AppContext.showToast("获取提现渠道信息失败");
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.i(GetBalanceToAlipayActivity.TAG, "==========onSuccess====");
        try {
            if (response != null) {
                Log.i(GetBalanceToAlipayActivity.TAG, "==========onSuccess====" + response.toString());
                // Both activity fields are overwritten before fillFields() runs, so fillFields()
                // works from the reply's values and not from whatever the inputs held.
                this.activity.payeeName = JsonUtils.getString(response, "account_name");
                this.activity.alipayAccount = JsonUtils.getString(response, "card_no");
                Log.i(GetBalanceToAlipayActivity.TAG, "==========mName====" + this.activity.payeeName);
                this.activity.fillFields();
            } else {
                // A null body goes through onFailure, which shows the generic failure
                // message.
                onFailure(statusCode, headers, new Throwable(), response);
            }
        } catch (Exception e) {
            // Any exception, including one thrown from fillFields(), falls back to onFailure with
            // the successful body as the error body.
            e.printStackTrace();
            onFailure(statusCode, headers, e, response);
        }
    }

    @Override
    public void onFinish() {
        Log.i(GetBalanceToAlipayActivity.TAG, "=====onFinish========:");
        super.onFinish();
    }
}
