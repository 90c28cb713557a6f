package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class EditPayPasswordResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	EditPayPasswordResponseHandler(EidtPayPasswordActivity activity) {
		super();
		this.activity = activity;
	}
	final EidtPayPasswordActivity activity;
	@Override
	public void onFailure(int i, Header[] aheader, Throwable throwable, JSONObject jsonobject) {
		super.onFailure(i, aheader, throwable, jsonobject);
		String errorMsg = "修改支付密码失败";
		try {
			if (jsonobject != null) {
				if (jsonobject.has("message")) {
					errorMsg = jsonobject.getString("message"); 
					Log.i(EidtPayPasswordActivity.TAG, "==========onFailure====" + jsonobject.toString());
				}
			}
			activity.checkInput.getText().clear();//清除确认密码框内容
			AppContext.showToast(errorMsg);
			return;
		}catch (JSONException e1) {
			e1.printStackTrace();
			return;
		} finally {
			activity.submitButton.setEnabled(true);
			activity.submitButton.setText("完成");
			activity.submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_blue_selector));
		}
	}

	@Override
	public void onSuccess(int i, Header[] aheader, JSONObject jsonobject) {
		super.onSuccess(i, aheader, jsonobject);
		try {
			if (jsonobject != null) {
				Log.i(EidtPayPasswordActivity.TAG, "==========onSuccess====" + jsonobject.toString());
				if (jsonobject.has("message")) {
					AppContext.showToast(jsonobject.getString("message")); 
				}else {
					AppContext.showToast("设置支付密码成功");
				}
				activity.submitButton.setEnabled(true);
				activity.finish();
			} else {
				// A null body is sent to the Throwable overload, so the user sees the default
				// failure text.
				onFailure(i, aheader, new Throwable(), jsonobject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception here, including one from finish(), also goes to the Throwable
			// overload, so submit is re-enabled.
			onFailure(i, aheader, e, jsonobject);
		}
		
	}
	@Override
	public void onFinish() {
		Log.i(EidtPayPasswordActivity.TAG, "=====onFinish========:");
		super.onFinish();
	}
}
