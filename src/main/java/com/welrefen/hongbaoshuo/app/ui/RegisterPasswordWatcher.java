/*
 * Keeps RegisterActivity's password state in step with the password field. It toggles the clear
 * icon and copies the text into activity.password. Only while the activity is at STEP_PASSWORD
 * does it enable the register button, and only when the password is non-empty.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.TextUtils;
import android.view.View;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;
import com.welrefen.hongbaoshuo.app.util.StringUtils;

class RegisterPasswordWatcher extends SimpleTextWatcher {
	final RegisterActivity activity;

	RegisterPasswordWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.clearPasswordIcon.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE
				: View.VISIBLE);
		// The text is read from passwordEdit rather than from s, so activity.password always
		// mirrors that field.
		activity.password = activity.passwordEdit.getText().toString();

		if (activity.step == RegisterActivity.STEP_PASSWORD && !StringUtils.isEmpty(activity.password)) {
			activity.registerButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.btn_red_normal));
			activity.registerButton.setEnabled(true);
		} else if (activity.step == RegisterActivity.STEP_PASSWORD) {
			activity.registerButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.bg_request_gray));
			activity.registerButton.setEnabled(false);
		}
	}
}
