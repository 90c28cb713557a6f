/*
 * Watches the verification-code field of SetAccountPayPasswordActivity. It shows the clear button
 * while the field has text, and it enables the submit button, with a matching background, only
 * when the stored code is non-empty.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;
import com.welrefen.hongbaoshuo.app.util.StringUtils;

import android.util.Log;

class PayPasswordCodeWatcher extends SimpleTextWatcher {
	final SetAccountPayPasswordActivity activity;

	PayPasswordCodeWatcher(SetAccountPayPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// INVISIBLE rather than GONE keeps the button's space in the layout, so the row does not
		// shift as text appears or disappears.
		activity.clearButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE
				: View.VISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.d(SetAccountPayPasswordActivity.TAG, "afterTextChanged");
		// The text is read from codeEdit rather than from the Editable s, so activity.code always
		// mirrors codeEdit.
		activity.code = activity.codeEdit.getText().toString();
		LogUtils.info(SetAccountPayPasswordActivity.TAG, "=======mPayPassword========");
		if (StringUtils.isEmpty(activity.code)) {
			// The enabled state and the background are always set together, so the button's look
			// matches whether it can be pressed.
			activity.submitButton.setEnabled(false);
			activity.submitButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.bg_request_gray));
		} else {
			activity.submitButton.setEnabled(true);
			activity.submitButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.btn_blue_selector));
		}
	}
}
