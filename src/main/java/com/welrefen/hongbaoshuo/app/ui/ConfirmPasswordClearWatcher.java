/*
 * Shows the confirm-password clear button only while the confirm field holds text, and hides it
 * once the field is empty; INVISIBLE keeps the button's layout space, so the field does not shift.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.TextUtils;
import android.view.View;

import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;

class ConfirmPasswordClearWatcher extends SimpleTextWatcher {
    final EditAccountPasswordActivity activity;

    ConfirmPasswordClearWatcher(EditAccountPasswordActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int visibility;
        if(TextUtils.isEmpty(s))
            visibility = View.INVISIBLE;
        else
            visibility = View.VISIBLE;
        activity.clearConfirmButton.setVisibility(visibility);
    }
}
