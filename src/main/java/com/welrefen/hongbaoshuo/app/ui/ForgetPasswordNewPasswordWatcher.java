/*
 * Shows the clear control next to the new-password field only while that field holds text.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.TextUtils;
import android.view.View;

import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;

class ForgetPasswordNewPasswordWatcher extends SimpleTextWatcher {

	final ForgetPasswordActivity activity;

	ForgetPasswordNewPasswordWatcher(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
		if (TextUtils.isEmpty(s)) {
			// INVISIBLE keeps the control's layout space, so the field does not shift as text
			// comes and goes.
			this.activity.clearNewPasswordView.setVisibility(View.INVISIBLE);
		} else {
			this.activity.clearNewPasswordView.setVisibility(View.VISIBLE);
		}
	}
}
