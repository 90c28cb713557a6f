/*
 * Handles the reply to the SMS code verification step of ForgetPasswordActivity. Any non-null body
 * counts as success and advances the activity with showPasswordStep(). On failure it shows the
 * server's message field if there is one, and otherwise a fixed fallback toast. A null body, or an
 * exception thrown while advancing, reuses onFailure.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ForgetPasswordVerifyCodeHandler extends JsonHttpResponseHandler {

    final ForgetPasswordActivity activity;

    ForgetPasswordVerifyCodeHandler(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e,
                          JSONObject errorResponse) {
        // The library's default handling runs first. The toast below is this class's own addition.
        super.onFailure(statusCode, headers, e, errorResponse);
        String msg = "验证失败";
        try {
            // The server text replaces the fallback only when message is present. For example, a
            // body with a message shows that text, while a body without one, or no body, shows
            // "验证失败".
            if ((errorResponse != null) && (errorResponse.has("message"))) {
                msg = errorResponse.getString("message");
                Log.i(ForgetPasswordActivity.TAG, "==========onFailure====" + errorResponse.toString());
            }
            AppContext.showToast(msg);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Log.i(ForgetPasswordActivity.TAG, "==========onSuccess====");
        try {
            // The body's content is not inspected. Any non-null JSON object counts as a passed
            // verification.
            if (response != null) {
                LogUtils.log(ForgetPasswordActivity.TAG, "短信验证成功");
                this.activity.showPasswordStep();
            } else {
                // A null body is routed to onFailure, which then shows the fallback
                // text.
                onFailure(statusCode, headers, new Throwable(), response);
            }
        } catch (Exception e) {
            // An exception from showPasswordStep() is reported as a failed verification.
            e.printStackTrace();
            onFailure(statusCode, headers, e, response);
        }
    }

    @Override
    public void onFinish() {
        Log.i(ForgetPasswordActivity.TAG, "=====onFinish========:");
        super.onFinish();
    }
}
