/*
 * Handles the server reply to a change-password request for EditAccountPasswordActivity. A success
 * body with "message" shows that text, hides loading and closes the activity. A null body or an
 * exception is rerouted to onFailure, which records the server's "code" in errorCode, shows the
 * server's or a fixed message, and dismisses loading in its finally block.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppContext;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final EditAccountPasswordActivity activity;

    ChangePasswordResponseHandler(EditAccountPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);

        try {
            // Only a body carrying "code" counts as a server error. If it also lacks "message",
            // getString throws after errorCode is set and no toast is shown.
            if(response != null && response.has("code")) {
                activity.errorCode = response.getInt("code");
                AppContext.showToast(response.getString("message"));
                Log.i(EditAccountPasswordActivity.TAG, "==========onFailure====" + response.toString());
            } else {
                AppContext.showToast("修改密码失败");
            }
        } catch(JSONException e) {
            e.printStackTrace();
            // This return still runs the finally block first, so loading is dismissed even when
            // the error body cannot be read.
            return;
        } finally {
            activity.dismissLoading();
        }

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if(response != null) {
                Log.i(EditAccountPasswordActivity.TAG, "==========onSuccess====" + response.toString());
                Log.i(EditAccountPasswordActivity.TAG, "修改密码成功");
                // A success body without "message" leaves the loading indicator showing and the
                // activity open.
                if(response.has("message")) {
                    activity.dismissLoading();
                    AppContext.showToast(response.getString("message"));
                    activity.finish();
                }
            } else {
                onFailure(statusCode, headers, new Throwable(), response);
            }
        } catch(Exception exception) {
            exception.printStackTrace();
            activity.dismissLoading();
            // Loading is dismissed here and again in onFailure's finally block.
            onFailure(statusCode, headers, exception, response);
        }
    }

    @Override
    public void onFinish() {
        Log.i(EditAccountPasswordActivity.TAG, "=====onFinish========:");
        super.onFinish();
    }
}
