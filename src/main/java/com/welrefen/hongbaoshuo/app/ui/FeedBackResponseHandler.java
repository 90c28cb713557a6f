/*
 * Handles the server reply to a feedback submission from FeedBackActivity. A non-null success body
 * gives a success toast, hides the loading indicator and finishes the activity; a null body or an
 * exception goes to onFailure. onFailure shows a generic failure toast unless the body carries
 * code AppConfig.CODE_40010, in which case it shows the server message and calls
 * activity.logout().
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FeedBackResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final FeedBackActivity activity;
	FeedBackResponseHandler(FeedBackActivity feedBackActivity) {
		super();
		activity = feedBackActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject response) {
		super.onFailure(statusCode, headers, throwable, response);
		Log.i(FeedBackActivity.TAG, "==========onFailure====提交意见反馈失败");
		try {
			// A null body or one without a code key gets the generic failure toast.
			if (response != null && response.has("code")) {
				int code = response.getInt("code");
				if (code == AppConfig.CODE_40010) {
					AppContext.showToast(response.getString("message"));
					activity.logout();
				} else {
					AppContext.showToast("提交失败");
				}
				Log.i(FeedBackActivity.TAG, "==========onFailure===="
						+ response.toString());
			} else {
				AppContext.showToast("提交失败");
			}
			return;
		} catch (JSONException e1) {
			e1.printStackTrace();
		} finally {
			// Every failure exit, including a JSONException, hides the loading indicator here.
			activity.dismissLoading();
		}
		return;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			if (response != null) {
				Log.i(FeedBackActivity.TAG, "==========onSuccess===="
						+ response.toString());
				activity.dismissLoading();
				AppContext.showToast("提交成功");
				activity.finish();
			} else {
				onFailure(statusCode, headers, new Throwable(), response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// onFailure dismisses the loading indicator again in its finally block, so on this
			// path dismissLoading is called twice.
			activity.dismissLoading();
			onFailure(statusCode, headers, e, response);
		}

	}

	@Override
	public void onFinish() {
		Log.i(FeedBackActivity.TAG, "=====onFinish========:");
		super.onFinish();
	}
}
