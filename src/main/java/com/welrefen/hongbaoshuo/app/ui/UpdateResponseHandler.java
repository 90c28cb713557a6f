/*
 * Passes the version-check HTTP reply to UpdateChecker. On success it dismisses the progress
 * dialog, parses the body into versionInfo, and lets onCheckFinished choose a dialog. A null body,
 * or any exception during those steps, is rerouted to onFailure, which dismisses the progress
 * dialog and shows the network error only for manual checks.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class UpdateResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final UpdateChecker owner;

    UpdateResponseHandler(UpdateChecker updateChecker) {
        super();
        owner = updateChecker;
    }

    @Override
    public void onFailure(int statusCode, Header headers[], Throwable throwable, JSONObject response) {
        LogUtils.log(UpdateChecker.TAG, "获取版本信息失败");
        Log.i(UpdateChecker.TAG, "==========onFailure====");
        // Dismissing is done on every failure; dismissProgressDialog does nothing when no dialog
        // was created, as in automatic checks.
        owner.dismissProgressDialog();
        if(owner.manualCheck) {
            owner.showNetworkErrorDialog();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header headers[], JSONObject response) {
        Log.i(UpdateChecker.TAG, "==========onSuccess====");
        try {
            if(response != null) {
                owner.dismissProgressDialog();
                owner.parseVersionInfo(response);
                Log.i(UpdateChecker.TAG, (new StringBuilder("==========onSuccess====")).append(owner.versionInfo.toString()).toString());
                owner.onCheckFinished();
            } else {
                onFailure(statusCode, headers, new Throwable(), response);
            }
        } catch(Exception exception) {
            exception.printStackTrace();
            // This also catches exceptions thrown while onCheckFinished shows a dialog, so a
            // manual check can then show the network-error dialog as well.
            onFailure(statusCode, headers, exception, response);
        }
    }
}
