/*
 * Parses a successful favorite reply on a background thread and, when the reply's code is the
 * success code, posts a view update to the activity's UI thread. Failures go back to the handler's
 * onFailure: a null reply with a bare Throwable, any exception with that exception. A reply with
 * any other code leads to no action.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.ui.HongBaoTempletActivity;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class FavoriteResultRunnable implements Runnable {
    private final JSONObject response;
    private final int statusCode;
    private final Header[] headers;
    private final ImageView favoriteView;
    private final TextView countView;
    final FavoriteResponseHandler handler;
    /**
     * Set on the background thread before the FavoriteRunnable that receives this object is
     * posted.
     */
    String favoriteState;

    FavoriteResultRunnable(FavoriteResponseHandler favoriteResponseHandler, JSONObject response, int statusCode, Header[] headers, ImageView favoriteView, TextView countView) {
        this.handler = favoriteResponseHandler;
        this.response = response;
        this.statusCode = statusCode;
        this.headers = headers;
        this.favoriteView = favoriteView;
        this.countView = countView;
    }

    @Override
    public void run() {
        try {
            if (response != null) {
                LogUtils.log(TemplatePagerAdapter.TAG, response.toString());
                int code = JsonUtils.getInt(response, "code");
                if (code == AppConfig.CODE_100) {
                    //获取我收藏或取消收藏的状态值
                    favoriteState = JsonUtils.getString(response, "favorite");
                    ((HongBaoTempletActivity) handler.adapter.context).runOnUiThread(new FavoriteRunnable(this, favoriteView, countView));
                }
            } else {
                // With a null body, onFailure takes its generic-toast branch.
                handler.onFailure(statusCode, headers, new Throwable(), response);
            }
        } catch (Exception e) {
            // The reply is passed along, so a body that carries a code still gets the
            // code-specific handling.
            handler.onFailure(statusCode, headers, e, response);
            e.printStackTrace();
        }
    }
}
