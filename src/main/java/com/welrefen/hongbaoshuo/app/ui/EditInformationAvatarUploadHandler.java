/*
 * Handles the reply to an avatar upload from HongBaoEditInformationlActivity. When the JSON has an
 * "avatar" key, the URL is stored in activity.avatarUrl and copied into activity.editedUser, which
 * is created first if it is null. Then sendUserUpdate() runs and the avatar view is pointed at the
 * URL. Any other reply, and any exception, goes to onFailure. onFailure shows the server's message
 * only for CODE_40012 and a fixed text otherwise.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.model.UserInfo;

import org.apache.http.Header;
import org.json.JSONObject;

class EditInformationAvatarUploadHandler extends JsonHttpResponseHandler {
    final HongBaoEditInformationlActivity activity;

    EditInformationAvatarUploadHandler(HongBaoEditInformationlActivity activity){
        this.activity=activity;
    }

    //加载失败
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        String toast = "上传头像失败";
        try {
            // The checks run left to right, so getInt never runs on a null response or on one
            // without "code".
            if(response != null && response.has("code") && response.getInt("code") == AppConfig.CODE_40012 )
            {
                toast = response.getString("message");
                Log.i(activity.TAG, "==========onFailure====" + response.toString());
            }
            AppContext.showToast(toast);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(activity.TAG, toast);
            AppContext.showToast(toast);
        }
    }

    //加载成功
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.i(activity.TAG, "==========onSuccess====");
        try
        {
            //解析json数据
            if (response != null && response.has("avatar"))
            {
                Log.i(activity.TAG, "==========onSuccess====" + response.toString());

                activity.avatarUrl = response.getString("avatar");

                // editedUser can be null here; creating it lets setAvatar run without a null
                // reference.
                if(activity.editedUser==null)
                {
                    activity.editedUser=new UserInfo();
                }
                // The avatar is set on editedUser before sendUserUpdate() is called, so the object
                // already holds the new URL when the update starts.
                activity.editedUser.setAvatar(activity.avatarUrl);
                activity.sendUserUpdate();

                //设置头像
                activity.avatarView.setAvatarUrl(activity.avatarUrl);

                Log.i(activity.TAG, "上传头像成功");

            }
            else
            {
                onFailure(statusCode, headers, new Throwable(), response);
            }
        }
        catch (Exception e)
        {
            // An exception thrown after sendUserUpdate(), for example by setAvatarUrl, still shows
            // the failure toast even though the update call has already been made.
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
