/*
 * Handles the reply to a profile edit from HongBaoEditInformationlActivity. onSuccess builds a new
 * UserInfo from the reply's id, mobile, nickname, gender, status and avatar fields, assigns it to
 * activity.user and passes it to activity.saveUser. onFailure first dismisses the app-wide loading
 * indicator and then shows a toast. For CODE_40010 it also opens the login screen and finishes the
 * activity; otherwise it shows the server's "message" or a fixed text.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.model.UserInfo;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;

import org.apache.http.Header;
import org.json.JSONObject;

class EditInformationHandler extends JsonHttpResponseHandler {
    final HongBaoEditInformationlActivity activity;

    EditInformationHandler(HongBaoEditInformationlActivity activity){
        this.activity=activity;
    }

    //加载失败
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        String toast="设置失败";
        // This runs before any branch, so the global indicator is closed on every failure path,
        // including the exception fallback.
        AppContext.getInstance().dismissLoading();
        try {
            if (response == null) {
                AppContext.showToast("设置失败");
            }
            else
            {
                Log.i(activity.TAG, "==========onFailure====" + response.toString());

                // The has("code") guard keeps getInt from throwing when the body has no code.
                if(response.has("code") && response.getInt("code") == AppConfig.CODE_40010) //登录过期
                {
                    AppContext.showToast("请重新登录");
                    Navigator.showLogin(AppContext.getInstance());
                    activity.finish();
                }
                else
                {
                    if (response.has("message"))
                    {
                        toast = response.getString("message");
                        Log.i(activity.TAG, "设置失败");
                        AppContext.showToast(toast);
                    }
                    else
                    {
                        // Only this branch also calls the activity's dismissLoading.
                        activity.dismissLoading();
                        Log.i(activity.TAG, "设置失败");
                        AppContext.showToast("设置失败");
                    }
                }
            }
        } catch (Exception e) {
            // If a read throws, toast keeps the fixed text unless the message had already been
            // read.
            e.printStackTrace();
            Log.i(activity.TAG, "设置失败");
            AppContext.showToast(toast);
        }
    }

    //加载成功
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.i(activity.TAG, "==========onSuccess====");
        try
        {
            // A null response is not rejected here; it only skips the log, and the fields below
            // are still read through JsonUtils.
            if (response != null)
            {
                Log.i(activity.TAG, "==========onSuccess====" + response.toString());
            }
            // activity.user is replaced by a new object on every success, so no values carry over
            // from the previous object.
            activity.user = new UserInfo();
            //解析json数据
            activity.user.setId(JsonUtils.getString(response, "id"));
            activity.user.setMobile(JsonUtils.getString(response, "mobile"));
            activity.user.setNickname(JsonUtils.getString(response, "nickname"));
            activity.user.setGender(JsonUtils.getString(response, "gender"));
            // status is read as an int and turned into a String by appending "", so 1 becomes "1".
            activity.user.setStatus(JsonUtils.getInt(response, "status") + "");
            activity.user.setAvatar(JsonUtils.getString(response, "avatar"));
            LogUtils.log(activity.user.toString());
            activity.saveUser(activity.user);
        }
        catch (Exception e)
        {
            // An exception from parsing or from saveUser goes to onFailure with the same response,
            // so a "message" in the body can still be shown.
            onFailure(statusCode, headers, e, response);
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        Log.i(activity.TAG, "=====onFinish========:");
        super.onFinish();
    }
}
