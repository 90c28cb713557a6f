/*
 * Shows the phone number field's clear control only while the field holds text.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.TextUtils;
import android.view.View;

import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;

class ForgetPasswordTelWatcher extends SimpleTextWatcher {

	final ForgetPasswordActivity activity;

	ForgetPasswordTelWatcher(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
		if (TextUtils.isEmpty(s)) {
			// INVISIBLE keeps the control's space, so the field's layout does not shift.
			this.activity.clearTelView.setVisibility(View.INVISIBLE);
		} else {
			this.activity.clearTelView.setVisibility(View.VISIBLE);
		}
	}
}
