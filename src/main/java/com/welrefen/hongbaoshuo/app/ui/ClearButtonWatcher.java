/*
 * Shows PersonalDataActivity's clear-name button while the watched text is non-empty and hides it
 * while it is empty.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.TextUtils;
import android.view.View;

import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;

class ClearButtonWatcher extends SimpleTextWatcher {
	final PersonalDataActivity activity;

	ClearButtonWatcher(PersonalDataActivity personalDataActivity) {
		this.activity = personalDataActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// INVISIBLE rather than GONE keeps the button's layout space, so neighbouring views do not
		// move as it toggles.
		activity.clearNameButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE
				: View.VISIBLE);
	}
}
