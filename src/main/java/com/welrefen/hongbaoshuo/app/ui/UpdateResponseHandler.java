package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class UpdateResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final UpdateChecker owner;

    UpdateResponseHandler(UpdateChecker updatechecker) {
        super();
        owner = updatechecker;
    }

    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, JSONObject jsonobject) {
        LogUtils.log(UpdateChecker.TAG, "获取版本信息失败");
        Log.i(UpdateChecker.TAG, "==========onFailure====");
        owner.dismissProgressDialog();
        if(owner.manualCheck) {
            owner.showNetworkErrorDialog();
        }
    }

    @Override
    public void onSuccess(int i, Header aheader[], JSONObject jsonobject) {
        Log.i(UpdateChecker.TAG, "==========onSuccess====");
        try {
            if(jsonobject != null) {
                owner.dismissProgressDialog();
                owner.parseVersionInfo(jsonobject);
                Log.i(UpdateChecker.TAG, (new StringBuilder("==========onSuccess====")).append(owner.versionInfo.toString()).toString());
                owner.onCheckFinished();
            } else {
                onFailure(i, aheader, new Throwable(), jsonobject);
            }
        } catch(Exception exception) {
            exception.printStackTrace();
            onFailure(i, aheader, exception, jsonobject);
        }
    }
}
