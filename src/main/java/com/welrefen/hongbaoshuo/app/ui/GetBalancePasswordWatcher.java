/*
 * Copies the activity's password field into its payPassword on every edit, and starts the server
 * check through verifyPassword once exactly six characters are present.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.Editable;
import android.util.Log;

import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;

class GetBalancePasswordWatcher extends SimpleTextWatcher {

	final InputPayPasswordForGetBalanceActivity activity;

	GetBalancePasswordWatcher(InputPayPasswordForGetBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

		Log.d(InputPayPasswordForGetBalanceActivity.TAG, "afterTextChanged");
		this.activity.payPassword = activity.passwordInput.getText().toString();
		LogUtils.log(InputPayPasswordForGetBalanceActivity.TAG, "=======mPayPasswordInputWatcher========");
		// The check fires on each edit that leaves the length at 6, so deleting and retyping the
		// sixth character sends another request.
		if (this.activity.payPassword.length() == 6) {
			activity.verifyPassword();
		}
	}
}
