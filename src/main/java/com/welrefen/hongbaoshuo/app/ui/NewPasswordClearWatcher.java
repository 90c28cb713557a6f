package com.welrefen.hongbaoshuo.app.ui;

import android.text.TextUtils;

import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;

class NewPasswordClearWatcher extends SimpleTextWatcher {

    final EditAccountPasswordActivity activity;

    NewPasswordClearWatcher(EditAccountPasswordActivity editaccountpasswordactivity) {
        super();
        activity = editaccountpasswordactivity;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        int l;
        if(TextUtils.isEmpty(charsequence)) {
            l = 4;
        } else {
            l = 0;
        }
        activity.clearNewButton.setVisibility(l);
    }
}
