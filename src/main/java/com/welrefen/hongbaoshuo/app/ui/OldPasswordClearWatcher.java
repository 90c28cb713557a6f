/*
 * Shows the old-password clear button only while the old-password field holds text, and makes it
 * INVISIBLE, keeping its space, when the field becomes empty.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.TextUtils;
import android.view.View;

import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;

class OldPasswordClearWatcher extends SimpleTextWatcher {
    final EditAccountPasswordActivity activity;

    OldPasswordClearWatcher(EditAccountPasswordActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int visibility;
        if(TextUtils.isEmpty(s))
            visibility = View.INVISIBLE;
        else
            visibility = View.VISIBLE;
        activity.clearOldButton.setVisibility(visibility);
    }
}
