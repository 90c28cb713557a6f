/*
 * Toggles the password field's clear control: visible while the field has text, invisible when it
 * is empty.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.TextUtils;
import android.view.View;

import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;

class ForgetPasswordPasswordWatcher extends SimpleTextWatcher {

	final ForgetPasswordActivity activity;

	ForgetPasswordPasswordWatcher(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
		if (TextUtils.isEmpty(s)) {
			// INVISIBLE keeps the control's layout space, so nothing around it moves.
			this.activity.clearPasswordView.setVisibility(View.INVISIBLE);
		} else {
			this.activity.clearPasswordView.setVisibility(View.VISIBLE);
		}
	}
}
