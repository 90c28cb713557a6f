/*
 * On every edit it matches the clear icon to the text and copies the field into activity.nickname.
 * During STEP_NICKNAME it also makes the register button red and enabled for a non-empty name, or
 * gray and disabled for an empty one.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.TextUtils;
import android.view.View;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;
import com.welrefen.hongbaoshuo.app.util.StringUtils;

/**
 * Text watcher for the nickname field. It only acts while on step 2.
 */
class RegisterNicknameWatcher extends SimpleTextWatcher {
	final RegisterActivity activity;

	RegisterNicknameWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		activity.clearNicknameIcon.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE
				: View.VISIBLE);
		// Stored at every step, even while the button branches below are skipped.
		activity.nickname = activity.nicknameEdit.getText().toString();

		// The button follows whether the nickname is empty, and only during step 2.
		if (activity.step == RegisterActivity.STEP_NICKNAME && !StringUtils.isEmpty(activity.nickname)) {
			activity.registerButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.btn_red_normal));
			activity.registerButton.setEnabled(true);
		} else if (activity.step == RegisterActivity.STEP_NICKNAME) {
			activity.registerButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.bg_request_gray));
			activity.registerButton.setEnabled(false);
		}
	}
}
