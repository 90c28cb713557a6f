package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppContext;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final EditAccountPasswordActivity activity;

    ChangePasswordResponseHandler(EditAccountPasswordActivity editaccountpasswordactivity) {
        super();
        activity = editaccountpasswordactivity;
    }

    @Override
    public void onFailure(int i, Header[] aheader, Throwable throwable, JSONObject jsonobject) {
        super.onFailure(i, aheader, throwable, jsonobject);

        try {
            if(jsonobject != null && jsonobject.has("code")) {
                activity.state = jsonobject.getInt("code");
                AppContext.showToast(jsonobject.getString("message"));
                Log.i(EditAccountPasswordActivity.TAG, (new StringBuilder("==========onFailure====")).append(jsonobject.toString()).toString());
            } else {
                AppContext.showToast("修改密码失败");
            }
        } catch(JSONException jsonexception) {
            jsonexception.printStackTrace();
            return;
        } finally {
            activity.dismissLoadingDialog();
        }

    }

    @Override
    public void onSuccess(int i, Header aheader[], JSONObject jsonobject) {
        super.onSuccess(i, aheader, jsonobject);
        try {
            if(jsonobject != null) {
                Log.i(EditAccountPasswordActivity.TAG, (new StringBuilder("==========onSuccess====")).append(jsonobject.toString()).toString());
                Log.i(EditAccountPasswordActivity.TAG, "修改密码成功");
                if(jsonobject.has("message")) {
                    activity.dismissLoadingDialog();
                    AppContext.showToast(jsonobject.getString("message"));
                    activity.finish();
                }
            } else {
                onFailure(i, aheader, new Throwable(), jsonobject);
            }
        } catch(Exception exception) {
            exception.printStackTrace();
            activity.dismissLoadingDialog();
            onFailure(i, aheader, exception, jsonobject);
        }
    }

    @Override
    public void onFinish() {
        Log.i(EditAccountPasswordActivity.TAG, "=====onFinish========:");
        super.onFinish();
    }
}
