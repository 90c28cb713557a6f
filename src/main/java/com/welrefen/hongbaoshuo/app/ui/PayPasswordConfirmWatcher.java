/*
 * Checks the second entry of the pay password against the first, which is stored in
 * activity.payPassword. Submit is enabled only when the confirmation has exactly six characters
 * and matches. A six-character mismatch clears the field and shows an error toast.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.Editable;
import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;

class PayPasswordConfirmWatcher extends SimpleTextWatcher {
	final SetAccountPayPasswordActivity activity;

	PayPasswordConfirmWatcher(SetAccountPayPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.d(SetAccountPayPasswordActivity.TAG, "afterTextChanged");
		activity.confirmPassword = activity.confirmInput.getText().toString();
		LogUtils.info(SetAccountPayPasswordActivity.TAG, "=======mPasswordCheckWatcher========");
		// Any other length disables submit; for example, after three digits the button stays gray.
		if (activity.confirmPassword.length() == 6) {
			if (activity.payPassword.equals(activity.confirmPassword)) {
				activity.submitButton.setEnabled(true);
				activity.submitButton.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.btn_blue_selector));
			} else {
				// Clearing the field fires this watcher again with an empty string, which falls
				// into the else branch and disables submit.
				activity.confirmInput.getText().clear();
				AppContext.showToast(R.string.tip_please_error_password);
			}
		} else {
			activity.submitButton.setEnabled(false);
			activity.submitButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.bg_request_gray));
		}
	}
}
