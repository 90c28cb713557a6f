/*
 * Only a reply with code CODE_100 advances; a null body or any other code is routed to onFailure.
 * onFailure first toasts the server message or a default, then either logs out or clears oldEdit.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Checks the old pay password. Code 100 moves on to the new-password step; a wrong password clears
 * the input, and 40010 logs out and closes the screen.
 */
class VerifyOldPasswordCallback extends JsonHttpResponseHandler {
    final EidtPayPasswordActivity activity;

    VerifyOldPasswordCallback(EidtPayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // optInt returns 0 when "code" is absent, so a body without it counts as a failure.
        if (response != null && response.optInt("code") == AppConfig.CODE_100) {
            activity.nextStep();
        } else {
            onFailure(statusCode, headers, new Throwable(), response);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        AppContext.showToast(response != null && response.has("message") ? response.optString("message") : "验证支付密码失败");
        if (response != null && response.optInt("code") == AppConfig.CODE_40010) {
            AppContext.getInstance().logout();
            // The USER_CHANGE broadcast is sent only after logout() returns, and before the screen
            // closes.
            activity.sendBroadcast(new Intent("com.hongbaoshuo.action.USER_CHANGE"));
            activity.finish();
        } else {
            activity.oldEdit.getText().clear();
        }
    }
}
