package com.welrefen.hongbaoshuo.app.ui;

import android.text.TextUtils;

import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;

class ConfirmPasswordClearWatcher extends SimpleTextWatcher {
    final EditAccountPasswordActivity activity;

    ConfirmPasswordClearWatcher(EditAccountPasswordActivity editaccountpasswordactivity) {
        super();
        activity = editaccountpasswordactivity;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        int l;
        if(TextUtils.isEmpty(charsequence))
            l = 4;
        else
            l = 0;
        activity.clearConfirmButton.setVisibility(l);
    }
}
