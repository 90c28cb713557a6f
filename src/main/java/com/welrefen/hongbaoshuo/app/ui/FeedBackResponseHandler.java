package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppContext;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FeedBackResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final FeedBackActivity activity;
	FeedBackResponseHandler(FeedBackActivity feedbackactivity) {
		super();
		activity = feedbackactivity;
	}

	@Override
	public void onFailure(int i, Header[] aheader, Throwable throwable,
			JSONObject jsonobject) {
		super.onFailure(i, aheader, throwable, jsonobject);
		Log.i(FeedBackActivity.TAG, "==========onFailure====提交意见反馈失败");
		try {
			if (jsonobject != null && jsonobject.has("code")) {
				int j = jsonobject.getInt("code");
				// Only code 40010 shows the server message and logs out; other codes and a missing
				// code get the generic text.
				if (j == 40010) {
					AppContext.showToast(jsonobject.getString("message"));
					activity.logout();
				} else {
					AppContext.showToast("提交失败");
				}
				Log.i(FeedBackActivity.TAG, "==========onFailure===="
						+ jsonobject.toString());
			} else {
				AppContext.showToast("提交失败");
			}
			return;
		} catch (JSONException e1) {
			e1.printStackTrace();
		} finally {
			// Runs on every exit, so loading is hidden even after a JSONException.
			activity.hideLoading();
		}
		return;
	}

	@Override
	public void onSuccess(int i, Header[] aheader, JSONObject jsonobject) {
		super.onSuccess(i, aheader, jsonobject);
		try {
			if (jsonobject != null) {
				Log.i(FeedBackActivity.TAG, "==========onSuccess===="
						+ jsonobject.toString());
				activity.hideLoading();
				AppContext.showToast("提交成功");
				activity.finish();
			} else {
				onFailure(i, aheader, new Throwable(), jsonobject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Loading is hidden here, and again in the Throwable overload's finally block.
			activity.hideLoading();
			onFailure(i, aheader, e, jsonobject);
		}

	}

	@Override
	public void onFinish() {
		Log.i(FeedBackActivity.TAG, "=====onFinish========:");
		super.onFinish();
	}
}
