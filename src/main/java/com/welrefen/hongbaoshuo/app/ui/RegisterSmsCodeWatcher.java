/*
 * Tracks the phone and SMS-code fields of RegisterActivity. It toggles the SMS clear icon and
 * copies both texts into the activity. While the step is STEP_PHONE, it enables the register
 * button only when both texts are non-empty.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.TextUtils;
import android.view.View;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;
import com.welrefen.hongbaoshuo.app.util.StringUtils;

class RegisterSmsCodeWatcher extends SimpleTextWatcher {
	final RegisterActivity activity;

	RegisterSmsCodeWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.clearSmsIcon.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE
				: View.VISIBLE);
		// Both fields are read again on every call, so the check always uses the current phone
		// text. For example, a filled phone and the code "1" enable the button.
		activity.phone = activity.phoneEdit.getText().toString();
		activity.smsCode = activity.smsCodeEdit.getText().toString();
		if (activity.step == RegisterActivity.STEP_PHONE && !StringUtils.isEmpty(activity.phone)
				&& !StringUtils.isEmpty(activity.smsCode)) {
			activity.registerButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.btn_red_normal));
			activity.registerButton.setEnabled(true);
		} else if (activity.step == RegisterActivity.STEP_PHONE) {
			activity.registerButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.bg_request_gray));
			activity.registerButton.setEnabled(false);
		}
	}
}
