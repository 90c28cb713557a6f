/*
 * After each edit, copies oldEdit's text into activity.oldPassword and calls verifyOldPassword
 * whenever the length is exactly 6. Deleting and retyping the sixth character therefore verifies
 * again.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.Editable;
import android.util.Log;

import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;

class PayPasswordOldWatcher extends SimpleTextWatcher {
    final EidtPayPasswordActivity activity;

    PayPasswordOldWatcher(EidtPayPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        Log.d(EidtPayPasswordActivity.TAG, "afterTextChanged");
        activity.oldPassword = activity.oldEdit.getText().toString();
        LogUtils.log(EidtPayPasswordActivity.TAG, "=======mPayPasswordOldWatcher========");
        if(activity.oldPassword.length() == 6) {
            activity.verifyOldPassword();
        }
    }
}
