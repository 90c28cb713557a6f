/*
 * Handles the JSON reply to an avatar upload for AccountInfoActivity and writes the result back
 * into that activity's fields and views. On success the returned avatar URL is stored in the
 * activity and copied onto its user. The user is then saved and broadcast, and the URL is shown in
 * the avatar view. A reply without an avatar key, or any exception during that work, is routed
 * through onFailure. onFailure closes the loading indicator and toasts a message.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;

import org.apache.http.Header;
import org.json.JSONObject;

class AccountAvatarUploadHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final AccountInfoActivity activity;

    AccountAvatarUploadHandler(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject errorResponse) {
        String errorMsg = "上传头像失败";
        try {
            // Only this one error code supplies the server's own message; any other code, or a
            // null or code-less body, keeps the default text.
            if (errorResponse != null && errorResponse.has("code") && errorResponse.getInt("code") == AppConfig.CODE_40012) {
                errorMsg = errorResponse.getString("message");
                Log.i(AccountInfoActivity.TAG, "==========onFailure====" + errorResponse.toString());
            }
            activity.dismissLoading();
            AppContext.showToast(errorMsg);
        } catch (Exception e) {
            // The catch repeats dismissLoading and the message, so the progress indicator closes
            // on every failure.
            activity.dismissLoading();
            e.printStackTrace();
            Log.i(AccountInfoActivity.TAG, errorMsg);
            AppContext.showToast(errorMsg);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.i(AccountInfoActivity.TAG, "==========onSuccess====");
        try {
            if (response != null && response.has("avatar")) {
                Log.i(AccountInfoActivity.TAG, "==========onSuccess====" + response.toString());
                // The user is updated only if present, but the save and broadcast always run.
                activity.avatarUrl = response.getString("avatar");
                if (activity.user != null)
                    activity.user.setAvatar(activity.avatarUrl);
                activity.saveAndBroadcastUser();
                activity.dismissLoading();
                activity.avatarView.setAvatarUrl(activity.avatarUrl);
                AppContext.showToast("更换头像成功");
                Log.i(AccountInfoActivity.TAG, "更换头像成功成功");
            } else {
                // A success body with no avatar is treated as a failure; passing the response on
                // lets onFailure inspect its code.
                onFailure(statusCode, headers, new Throwable(), response);
            }
        } catch (Exception e) {
            // Exceptions from the JSON read or the activity calls land here, so the loading
            // indicator is still dismissed and the user still gets a message.
            onFailure(statusCode, headers, e, response);
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        Log.i(AccountInfoActivity.TAG, "=====onFinish========:");
        super.onFinish();
    }
}
