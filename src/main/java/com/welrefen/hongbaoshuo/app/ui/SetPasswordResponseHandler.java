/*
 * Handles the reply to the new-password request of ForgetPasswordActivity. Any non-null body
 * counts as success: it shows a confirmation toast and calls goBack() on the activity. On failure
 * it shows the server's message field if present, otherwise a fixed fallback. A null body, or an
 * exception thrown while going back, is routed into onFailure.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SetPasswordResponseHandler extends JsonHttpResponseHandler {

    final ForgetPasswordActivity activity;

    SetPasswordResponseHandler(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e,
                          JSONObject errorResponse) {
        // The library's default handling runs first. The toast below comes after it.
        super.onFailure(statusCode, headers, e, errorResponse);
        String msg = "设置密码失败";
        try {
            // For example, a body whose message says why shows that text, while anything else
            // shows "设置密码失败".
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
            // The body is not inspected beyond being non-null.
            if (response != null) {
                LogUtils.log(ForgetPasswordActivity.TAG, "设置密码成功");
                AppContext.showToast("设置密码成功");
                // If goBack() throws, the success toast has already been shown before the failure
                // toast follows.
                this.activity.goBack();
            } else {
                // A null body is routed to onFailure. It gets the fallback text there,
                // since there is nothing to read a message from.
                onFailure(statusCode, headers, new Throwable(), response);
            }
        } catch (Exception e) {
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
