package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ResetPayPasswordResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler{
	ResetPayPasswordResponseHandler(FindPayPasswordActivity activity) {
		super();
		this.activity = activity;
	}
	final FindPayPasswordActivity activity;
	@Override
	public void onFailure(int i, Header aheader[], Throwable throwable,JSONObject jsonobject) {
		super.onFailure(i, aheader, throwable, jsonobject);
		String errorMsg = "设置支付密码失败";
		try {
			if (jsonobject != null) {
				if (jsonobject.has("message")) {
					errorMsg = jsonobject.getString("message");
					Log.i(FindPayPasswordActivity.TAG, "==========onFailure===="+ jsonobject.toString());
				}
			}
			//修改Step减1
			activity.step=activity.step-1;
			// Fields are cleared before showStep so the earlier step opens empty, for example step
			// 3 back to 2. finally runs after these clears, so submit ends enabled even though
			// clearing the confirm field disabled it through its watcher.
			activity.passwordInput.getText().clear(); // 清空原来的密码
			activity.checkPasswordInput.getText().clear(); // 清除确认密码框内容
			activity.showStep(activity.step);
			AppContext.showToast(errorMsg);
			return;
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		} finally {
			activity.submitButton.setEnabled(true);
			activity.submitButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.btn_blue_selector));
		}
	}

	@Override
	public void onSuccess(int i, Header aheader[], JSONObject jsonobject) {
		super.onSuccess(i, aheader, jsonobject);
		try {
			if (jsonobject != null) {
				Log.i(FindPayPasswordActivity.TAG, "==========onSuccess===="
						+ jsonobject.toString());
				if (jsonobject.has("message")) {
					AppContext.showToast(jsonobject.getString("message"));
				} else {
					AppContext.showToast("设置支付密码成功");
				}
				//修改支付密码后关闭页面
				activity.submitButton.setEnabled(true);
				activity.finish();
			} else {
				onFailure(i, aheader, new Throwable(), jsonobject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(i, aheader, e, jsonobject);
		}
	}

	@Override
	public void onFinish() {
		Log.i(FindPayPasswordActivity.TAG, "=====onFinish========:");
		super.onFinish();
	}
}
