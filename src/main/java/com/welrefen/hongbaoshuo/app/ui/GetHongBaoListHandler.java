/*
 * Handles the reply listing unopened red packets for GetHongBaoActivity. A successful JSON object
 * is parsed by HongBaoListParseTask through KJAsyncTask. Both that task and the library call
 * onFailure. onFailure shows a fixed toast, or for CODE_40010 the server's message followed by
 * activity.logout().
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

class GetHongBaoListHandler extends JsonHttpResponseHandler{
    final GetHongBaoActivity activity;

    GetHongBaoListHandler(GetHongBaoActivity activity){
        this.activity=activity;
    }

    //加载失败
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        LogUtils.info(GetHongBaoActivity.TAG, "获取未拆红包列表失败");
        try {
            // A null reply, or one without "code", gets the fixed toast and is not logged.
            if (response == null || !response.has("code")) {
                AppContext.showToast("获取未拆红包列表失败");
            }else {
                if(response.getInt("code") == AppConfig.CODE_40010){ //登录过期
                    AppContext.showToast(response.getString("message"));
                    activity.logout();
                }else{
                    AppContext.showToast("获取未拆红包列表失败");
                }
                Log.i(activity.TAG, "==========onFailure====" + response.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //加载成功
    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        // The handler passes itself so the task can reach handler.activity and report errors
        // through onFailure.
        org.kymjs.kjframe.http.KJAsyncTask.execute(new HongBaoListParseTask(this,response,statusCode,headers));
    }
}
