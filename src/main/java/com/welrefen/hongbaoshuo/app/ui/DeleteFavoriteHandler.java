/*
 * Handles the server's reply to deleting a saved favorite template in
 * HongBaoFavoriteDetailActivity. A reply whose code equals AppConfig.CODE_100 calls
 * activity.onDeleteSuccess(). Any other reply, and any exception raised while checking it, is sent
 * back into onFailure. onFailure shows a toast, and for CODE_40010 it shows the server's message
 * and calls activity.onAuthExpired(). onFinish only logs before handing over to the library.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DeleteFavoriteHandler extends JsonHttpResponseHandler {
    final HongBaoFavoriteDetailActivity activity;

    DeleteFavoriteHandler(HongBaoFavoriteDetailActivity activity){
        this.activity=activity;
    }

    //加载失败
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        LogUtils.info(HongBaoFavoriteDetailActivity.TAG, "删除收藏模板失败");
        try {
            // A null reply, or one with no "code" key, gets the fixed toast and is not logged,
            // because the log line sits only in the else branch.
            if (response == null || !response.has("code")) {
                AppContext.showToast("删除收藏模板失败");
            }else {
                // getInt runs only after has("code") has passed, so it reads a key that is
                // present.
                if(response.getInt("code") == AppConfig.CODE_40010){ //登录过期
                    AppContext.showToast(response.getString("message"));
                    activity.onAuthExpired();
                }else{
                    AppContext.showToast("删除收藏模板失败");
                }
                Log.i(activity.TAG, "==========onFailure====" + response.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //加载成功
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.i(activity.TAG, "==========onSuccess====");
        try {
            // Only CODE_100 counts as success; any other value, such as CODE_40010, is handled by
            // the failure path.
            if (JsonUtils.getInt(response, "code") == AppConfig.CODE_100)
            {
                activity.onDeleteSuccess();
                Log.i(activity.TAG, "==========收藏模板删除成功====");
            }else {
                // The same response is passed on, so a CODE_40010 body that arrives through
                // onSuccess still leads to onAuthExpired.
                onFailure(statusCode, headers, new Throwable(), response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception thrown by the check or by onDeleteSuccess also ends in onFailure, with
            // the original response.
            onFailure(statusCode, headers, e, response);
        }
    }

    @Override
    public void onFinish() {
        Log.i(activity.TAG, "=====onFinish========:");
        super.onFinish();
    }
}
