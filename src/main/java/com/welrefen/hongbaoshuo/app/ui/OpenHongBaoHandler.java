/*
 * Handles the reply to opening a red packet from GetHongBaoActivity. A non-null reply is parsed
 * into a HongBaoDetail by activity.parseHongBaoDetail, and a non-null detail is opened with
 * Navigator.openDetail. A null reply or an exception goes to onFailure. onFailure shows a fixed
 * toast, or for CODE_40010 the server's message followed by activity.logout(). onFinish dismisses
 * the activity's loading indicator.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.model.HongBaoDetail;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class OpenHongBaoHandler extends JsonHttpResponseHandler {
    final GetHongBaoActivity activity;

    OpenHongBaoHandler(GetHongBaoActivity activity){
        this.activity=activity;
    }

    @Override
    public void onFinish() {
        // The loading indicator is closed in onFinish, which the library calls after the request
        // ends, so success and failure share one place for it.
        activity.dismissLoading();
        super.onFinish();
    }

    //加载失败
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        LogUtils.info(GetHongBaoActivity.TAG, "拆红包失败");
        try {
            // A null reply, or one without "code", gets the fixed toast and is not logged.
            if (response == null || !response.has("code")) {
                AppContext.showToast("拆红包失败");
            }else {
                if(response.getInt("code") == AppConfig.CODE_40010){ //登录过期
                    AppContext.showToast(response.getString("message"));
                    activity.logout();
                }else{
                    AppContext.showToast("拆红包失败");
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
            if (response != null) {
                // The reply is parsed once here for the log and again below for navigation.
                LogUtils.info(GetHongBaoActivity.TAG, activity.parseHongBaoDetail(response).toString());

                HongBaoDetail hongBaoDetail = activity.parseHongBaoDetail(response);
                // A null detail leaves the screen unchanged and shows no toast.
                if (hongBaoDetail != null) {
                    Navigator.openDetail(activity, hongBaoDetail);
                }
            }
            else
            {
                onFailure(statusCode, headers, new Throwable(), response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception from parsing or navigation goes to onFailure with the original reply.
            onFailure(statusCode, headers, e, response);
        }
    }
}
