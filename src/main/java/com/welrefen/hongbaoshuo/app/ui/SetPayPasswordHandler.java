/*
 * Handles the server reply to setting the pay password in SetAccountPayPasswordActivity. On a
 * non-null success body it toasts the server's message or a default text, re-enables the submit
 * button and finishes the activity. A null body, or any exception there, goes to onFailure.
 * onFailure moves the activity's step back by one, clears both password inputs, redraws that step
 * and toasts the server's message if one is present.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SetPayPasswordHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final SetAccountPayPasswordActivity activity;

    SetPayPasswordHandler(SetAccountPayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String errorMsg = "设置支付密码失败";
        try {
            if (errorResponse != null && errorResponse.has("message")) {
                errorMsg = errorResponse.getString("message");
                Log.i(SetAccountPayPasswordActivity.TAG, "==========onFailure====" + errorResponse.toString());
            }
            // Step is decremented on every failure that gets this far, so each failure moves the
            // form back one more step with empty inputs.
            activity.step -= 1;
            activity.settingInput.getText().clear();
            activity.confirmInput.getText().clear();
            activity.showStep(activity.step);
            AppContext.showToast(errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            activity.submitButton.setEnabled(true);
            activity.submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_blue_selector));
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response != null) {
                Log.i(SetAccountPayPasswordActivity.TAG, "==========onSuccess====" + response.toString());
                if (response.has("message"))
                    AppContext.showToast(response.getString("message"));
                else
                    AppContext.showToast("设置支付密码成功");
                activity.submitButton.setEnabled(true);
                activity.finish();
            } else {
                // A null body counts as failure, and since errorResponse is then null the default
                // text is shown.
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
