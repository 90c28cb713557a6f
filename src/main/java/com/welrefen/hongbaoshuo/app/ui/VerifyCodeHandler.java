/*
 * Handles the reply to the SMS code check in SetAccountPayPasswordActivity. Any non-null success
 * body counts as verified and calls the activity's onCodeVerified; no field of the body is
 * checked. A null body falls through to onFailure. onFailure toasts the server's message or a
 * default text. In a finally block it re-enables the submit button, restores its blue background
 * and resets its label to the verify text.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final SetAccountPayPasswordActivity activity;

    VerifyCodeHandler(SetAccountPayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                  JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String errorMsg = "验证失败";
        try {
            if (errorResponse != null && errorResponse.has("message")) {
                errorMsg = errorResponse.getString("message");
                Log.i(SetAccountPayPasswordActivity.TAG, "==========onFailure====" + errorResponse.toString());
            }
            AppContext.showToast(errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            activity.submitButton.setEnabled(true);
            activity.submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_blue_selector));
            activity.submitButton.setText("验证");
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                  JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Log.i(SetAccountPayPasswordActivity.TAG, "==========onSuccess====");
        try {
            if (response != null) {
                Log.i(SetAccountPayPasswordActivity.TAG, "==========onSuccess====" + response.toString());
                LogUtils.log(SetAccountPayPasswordActivity.TAG, "短信验证成功");
                // An exception thrown inside onCodeVerified is caught below and reported as a
                // failed verification, so the button is reset even then.
                activity.onCodeVerified();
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
        Log.i(SetAccountPayPasswordActivity.TAG, "=====onFinish========:");
        super.onFinish();
    }
}
