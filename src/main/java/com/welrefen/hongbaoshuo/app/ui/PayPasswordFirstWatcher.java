/*
 * Stores the first pay-password entry from settingInput in activity.payPassword. When it reaches
 * six characters, SetAccountPayPasswordActivity moves to the confirm step, where
 * PayPasswordConfirmWatcher compares against this stored value.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.Editable;
import android.util.Log;

import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;

class PayPasswordFirstWatcher extends SimpleTextWatcher {
	final SetAccountPayPasswordActivity activity;

	PayPasswordFirstWatcher(SetAccountPayPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.d(SetAccountPayPasswordActivity.TAG, "afterTextChanged");
		activity.payPassword = activity.settingInput.getText().toString();
		LogUtils.info(SetAccountPayPasswordActivity.TAG, "=======mPayPassword========");
		// payPassword is assigned before this check, so the confirm step always finds the full
		// six-character value.
		if (activity.payPassword.length() == 6) {
			activity.step = SetAccountPayPasswordActivity.STEP_CONFIRM;
			activity.showStep(activity.step);
		}
	}
}
