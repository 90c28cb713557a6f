/*
 * Checks the confirm-password field of FindPayPasswordActivity after each edit, storing its text
 * in activity.confirmPassword. The submit button is enabled with the blue background only when the
 * confirmation has exactly six characters and equals activity.password; any other length disables
 * it and shows the gray background.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.Editable;
import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;

//“确认新支付密码”编辑框中文本变化的监听
class FindPayPasswordCheckWatcher extends SimpleTextWatcher {
	final FindPayPasswordActivity activity;
	FindPayPasswordCheckWatcher(FindPayPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		Log.d(FindPayPasswordActivity.TAG, "afterTextChanged");
		activity.confirmPassword = activity.checkPasswordInput.getText().toString();
		LogUtils.log(FindPayPasswordActivity.TAG, "=======mFindPayPasswordCheck========");
		if (activity.confirmPassword.length()==6) {
			if (activity.password.equals(activity.confirmPassword)) {
				activity.submitButton.setEnabled(true);
				activity.submitButton.setBackgroundDrawable(activity
						.getResources().getDrawable(R.drawable.btn_blue_selector));
			} else {
				// Clearing the field triggers this watcher again with length 0, which takes the
				// else branch and disables the button.
				activity.checkPasswordInput.getText().clear();// 清除确认密码框内容
				AppContext.showToast(R.string.tip_please_error_password);
			}
		} else {
			activity.submitButton.setEnabled(false);
			activity.submitButton.setBackgroundDrawable(activity
					.getResources().getDrawable(R.drawable.bg_request_gray));
		}
	}
}
