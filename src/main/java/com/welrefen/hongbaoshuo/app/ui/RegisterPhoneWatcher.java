/*
 * Phone-field watcher for STEP_PHONE. It re-reads both the phone and SMS code fields and applies
 * the same rule as RegisterSmsCodeWatcher, so editing either field leaves the button in the same
 * state.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.TextUtils;
import android.view.View;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;
import com.welrefen.hongbaoshuo.app.util.StringUtils;

class RegisterPhoneWatcher extends SimpleTextWatcher {
	final RegisterActivity activity;

	RegisterPhoneWatcher(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.clearPhoneIcon.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
		activity.phone = activity.phoneEdit.getText().toString();
		activity.smsCode = activity.smsCodeEdit.getText().toString();

		// Example: with the phone filled and the code empty, the button is gray and disabled;
		// typing one code digit then enables it through the code field's watcher.
		if (activity.step == RegisterActivity.STEP_PHONE && !StringUtils.isEmpty(activity.phone)
				&& !StringUtils.isEmpty(activity.smsCode)) {
			activity.registerButton.setBackgroundDrawable(activity
					.getResources().getDrawable(R.drawable.btn_red_normal));
			activity.registerButton.setEnabled(true);
		} else if (activity.step == RegisterActivity.STEP_PHONE) {
			activity.registerButton.setBackgroundDrawable(activity
					.getResources().getDrawable(R.drawable.bg_request_gray));
			activity.registerButton.setEnabled(false);
		}
	}
}
