/*
 * Copies the payment screen's password field into the activity's password on every edit, and calls
 * submitPayment whenever the text is exactly six characters long.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.Editable;
import android.util.Log;

import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;

class PayPasswordInputWatcher extends SimpleTextWatcher {

	final InputPayPasswordActivity activity;

	PayPasswordInputWatcher(InputPayPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

		Log.d(InputPayPasswordActivity.TAG, "afterTextChanged");
		this.activity.password = activity.passwordInput.getText().toString();
		LogUtils.log(InputPayPasswordActivity.TAG, "=======mPayPasswordInputWatcher========");
		// The password is stored on every edit, even short ones, so the activity holds the latest
		// text when submitPayment runs.
		if (this.activity.password.length() == 6) {
			activity.submitPayment();
		}
	}
}
