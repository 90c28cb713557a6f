/*
 * Handles the server's reply to a favorite-template request. A successful reply is handed to a
 * background task that parses it. A failure is sorted by the error body's code: the login-required
 * code shows a login prompt on the UI thread and logs the user out, any other code shows the
 * server's message, and a missing body or code shows a generic failure toast. The star and count
 * views are carried through to the success path.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.ui.HongBaoTempletActivity;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏模板的回调
 */
class FavoriteResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final TemplatePagerAdapter adapter;
    private final ImageView favoriteView;
    private final TextView countView;

    FavoriteResponseHandler(TemplatePagerAdapter adapter, ImageView favoriteView, TextView countView) {
        this.adapter = adapter;
        this.favoriteView = favoriteView;
        this.countView = countView;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
        LogUtils.log(adapter.TAG, "收藏模板失败");
        try {
            // A JSONException, such as a body with a code but no message, is caught below, so no
            // toast is shown in that case.
            if (errorResponse != null && errorResponse.has("code")) {
                int code = errorResponse.getInt("code");
                String message = errorResponse.getString("message");
                if (code == AppConfig.CODE_40010) {
                    ((HongBaoTempletActivity) adapter.context).runOnUiThread(new LoginPromptRunnable(this));
                    // Clears the local login and broadcasts the user-change action; see
                    // TemplatePagerAdapter.notifyUserChange.
                    adapter.notifyUserChange();
                } else {
                    LogUtils.log(adapter.TAG, message);
                    AppContext.showToast(message);
                }
                Log.i(TemplatePagerAdapter.TAG, "==========onFailure====" + errorResponse.toString());
            } else {
                AppContext.showToast("加入喜欢的红包失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        synchronized (this) {
            // Parsing runs through KJAsyncTask off the calling thread; the runnable posts any view
            // update back to the UI thread itself.
            org.kymjs.kjframe.http.KJAsyncTask.execute(new FavoriteResultRunnable(this, response, statusCode, headers, favoriteView, countView));
        }
    }
}
