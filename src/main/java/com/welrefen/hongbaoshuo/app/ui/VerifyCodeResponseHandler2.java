package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.a.a.a.y;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of checking the SMS code. Success moves the screen on to the password step.
 */
class VerifyCodeResponseHandler2 extends y {

    final ForgetPasswordActivity activity;

    VerifyCodeResponseHandler2(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable e,
                          JSONObject errorResponse) {
        super.a(statusCode, headers, e, errorResponse);
        // The fallback text is shown when the body is null or has no "message" key.
        String msg = "验证失败";
        try {
            if ((errorResponse != null) && (errorResponse.has("message"))) {
                msg = errorResponse.getString("message");
                Log.i(ForgetPasswordActivity.TAG, "==========onFailure====" + errorResponse.toString());
            }
            // Both branches reach this one error display.
            AppContext.showError(msg);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void a(int statusCode, Header[] headers,
                          JSONObject response) {
        super.a(statusCode, headers, response);
        Log.i(ForgetPasswordActivity.TAG, "==========onSuccess====");
        try {
            // Any non-null body counts as success. Its contents are not checked.
            if (response != null) {
                LogUtils.log(ForgetPasswordActivity.TAG, "短信验证成功");
                this.activity.showPasswordStep();
            } else {
                // A null body is routed to the four-argument a, which then shows the fallback
                // text.
                a(statusCode, headers, new Throwable(), response);
            }
        } catch (Exception e) {
            // An exception thrown here, including one from showPasswordStep, is reported as a
            // failure.
            e.printStackTrace();
            a(statusCode, headers, e, response);
        }
    }

    @Override
    public void g() {
        Log.i(ForgetPasswordActivity.TAG, "=====onFinish========:");
        super.g();
    }
}
