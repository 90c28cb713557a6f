/*
 * After each edit of FindPayPasswordActivity's new-password field, copies the text into
 * activity.password and, once it has exactly six characters, sets the step to STEP_3 and calls
 * showStep. Any other length leaves the step unchanged.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.Editable;
import android.util.Log;

import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;

//“新支付密码”编辑框中文本变化的监听
class FindPayPasswordNewWatcher extends SimpleTextWatcher{
	final FindPayPasswordActivity activity;
	FindPayPasswordNewWatcher(FindPayPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		Log.d(FindPayPasswordActivity.TAG, "afterTextChanged");
		activity.password = activity.passwordInput.getText().toString();
		LogUtils.log(FindPayPasswordActivity.TAG, "=======mFindPayPassword========");
		if (activity.password.length()==6) {
			activity.step=FindPayPasswordActivity.STEP_3;
			activity.showStep(activity.step);
		}
	}
}
