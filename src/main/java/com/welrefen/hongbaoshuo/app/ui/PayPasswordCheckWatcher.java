/*
 * Copies the pay-password field's text into the activity's password after every edit, and asks the
 * activity to verify it when exactly six characters are present.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.Editable;
import android.util.Log;

import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;

class PayPasswordCheckWatcher extends SimpleTextWatcher {

	final InputPayPasswordCheckActivity activity;

	PayPasswordCheckWatcher(InputPayPasswordCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

		Log.d(InputPayPasswordCheckActivity.TAG, "afterTextChanged");
		this.activity.password = activity.passwordInput.getText().toString();
		LogUtils.log(InputPayPasswordCheckActivity.TAG, "=======mPayPasswordInputWatcher========");
		// Equality check: a seventh character does not verify, but deleting back to six calls
		// verifyPassword again.
		if (this.activity.password.length() == 6) {
			activity.verifyPassword();
		}
	}
}
