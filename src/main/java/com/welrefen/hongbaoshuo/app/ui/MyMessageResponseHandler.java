/*
 * Handles the JSON reply to a single message request from HongBaoMyMessageActivity. On success it
 * parses the reply into the activity's currentMessage and passes it to markAsRead. On failure it
 * shows a toast. Both paths end by setting the activity's clickedPosition back to -1, so the
 * activity can accept a new click once the reply is handled.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MyMessageResponseHandler extends JsonHttpResponseHandler {
    final HongBaoMyMessageActivity activity;

    MyMessageResponseHandler(HongBaoMyMessageActivity activity) {
        super();
        this.activity = activity;
    }

    public void onFinish() {
        super.onFinish();
    }

    /**
     * A code equal to AppConfig.CODE_40010 shows the server's own message and calls logoutAndExit.
     * Any other code, a missing code or a null body shows one fixed toast. A JSONException from
     * getInt or getString is printed and no toast is shown.
     */
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        LogUtils.log(HongBaoMyMessageActivity.TAG, "\u8bFB\u6D88\u606F\u5931\u8D25");
        try {
            if (errorResponse != null && errorResponse.has("code")) {
                if (errorResponse.getInt("code") == AppConfig.CODE_40010) {
                    AppContext.showToast(errorResponse.getString("message"));
                    activity.logoutAndExit();
                } else {
                    AppContext.showToast("\u8bFB\u6D88\u606F\u5931\u8D25");
                }
                Log.i(HongBaoMyMessageActivity.TAG, (new StringBuilder("==========onFailure====")).append(errorResponse.toString()).toString());
            } else {
                AppContext.showToast("\u8bFB\u6D88\u606F\u5931\u8D25");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the JSONException path, so clickedPosition is reset
            // even when no toast appeared.
            activity.clickedPosition = -1;
        }
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.i(HongBaoMyMessageActivity.TAG, "==========onSuccess====");
        try {
            if (response != null) {
                Log.i(HongBaoMyMessageActivity.TAG, (new StringBuilder("==========onSuccess====")).append(response.toString()).toString());
                activity.currentMessage = activity.parseMessage(response);
                activity.markAsRead(activity.currentMessage);
                Log.i(HongBaoMyMessageActivity.TAG, "==========\u72B6\u6001\u66F4\u65B0\u6210\u529F====");
            } else {
                // A null body is treated as a failure; with a null errorResponse, onFailure falls
                // through to the fixed toast.
                onFailure(statusCode, headers, new Throwable(), response);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // Any exception from parseMessage or markAsRead is printed and then reported through
            // onFailure with the reply it came from.
            onFailure(statusCode, headers, exception, response);
        } finally {
            activity.clickedPosition = -1;
        }
    }
}
