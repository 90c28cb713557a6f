package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final FindPayPasswordActivity activity;
	VerifyCodeResponseHandler(FindPayPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int i, Header[] aheader, Throwable throwable,
			JSONObject jsonobject) {
		super.onFailure(i, aheader, throwable, jsonobject); 
		String errorMsg = "验证失败";
		try {
			if (jsonobject != null) {
				if (jsonobject.has("message")) {
					errorMsg = jsonobject.getString("message");
					Log.i(FindPayPasswordActivity.TAG, "==========onFailure===="+ jsonobject.toString());
				}
			}
			AppContext.showToast(errorMsg);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		} finally {
			activity.submitButton.setEnabled(true);
			activity.submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_blue_selector));
			activity.submitButton.setText("验证");
		}
	}

	@Override
	public void onSuccess(int i, Header[] aheader, JSONObject jsonobject) {
		super.onSuccess(i, aheader, jsonobject);
		Log.i(FindPayPasswordActivity.TAG, "==========onSuccess====");
		try {
			if (jsonobject != null) {
				Log.i(FindPayPasswordActivity.TAG, "==========onSuccess===="
						+ jsonobject.toString());
				LogUtils.log(FindPayPasswordActivity.TAG, "短信验证成功");
				// Proceeds only with a non-null body; a null body is sent to the Throwable
				// overload.
				activity.onCaptchaVerified();
			} else {
				onFailure(i, aheader, new Throwable(), jsonobject);
			}

			return;
		} catch (Exception exception) {
			exception.printStackTrace();
			// Exceptions from onCaptchaVerified also land in the Throwable overload, so the button
			// is reset.
			onFailure(i, aheader, exception, jsonobject);
		}
	}

	@Override
	public void onFinish() {
		Log.i(FindPayPasswordActivity.TAG, "=====onFinish========:");
		super.onFinish();
	}
}
