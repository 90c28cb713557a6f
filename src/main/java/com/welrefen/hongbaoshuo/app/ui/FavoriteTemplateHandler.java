/*
 * Handles the reply to loading the user's favorite red-packet templates for
 * HongBaoFavoriteActivity. A successful JSON array is handed to a FavoriteParseTask run through
 * KJAsyncTask. That task fills the list and may call back into onFailure. onFailure shows a fixed
 * toast, or for CODE_40010 the server's message followed by activity.onLogout().
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FavoriteTemplateHandler extends JsonHttpResponseHandler{
    final HongBaoFavoriteActivity activity;

    FavoriteTemplateHandler(HongBaoFavoriteActivity activity){
        this.activity=activity;
    }

    //加载失败
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        LogUtils.info(HongBaoFavoriteActivity.TAG, "获取喜欢的红包模板失败");
        try {
            // The null case covers both a failed request without a body and FavoriteParseTask's
            // calls for a null array or a parse error.
            if (response == null || !response.has("code")) {
                AppContext.showToast("获取喜欢的红包模板失败");
            }else {
                if(response.getInt("code") == AppConfig.CODE_40010){ //登录过期
                    AppContext.showToast(response.getString("message"));
                    activity.onLogout();
                }else{
                    AppContext.showToast("获取喜欢的红包模板失败");
                }
                Log.i(HongBaoFavoriteActivity.TAG, "==========onFailure====" + response.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //加载成功
    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONArray response) {
        // Only the JSONArray form of onSuccess is overridden. The handler itself is passed to the
        // task so it can reach handler.activity and call onFailure.
        org.kymjs.kjframe.http.KJAsyncTask.execute(new FavoriteParseTask(this,response,statusCode,headers));
    }
}
