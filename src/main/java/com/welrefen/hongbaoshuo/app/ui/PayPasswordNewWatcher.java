/*
 * After each edit, copies newInput's text into activity.newPassword. When the text is exactly 6
 * characters long it moves the activity to STEP_CONFIRM and redraws it through showStep. Any other
 * length only updates the stored value.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.Editable;
import android.util.Log;

import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;

class PayPasswordNewWatcher extends SimpleTextWatcher {
    final EidtPayPasswordActivity activity;

    PayPasswordNewWatcher(EidtPayPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        Log.d(EidtPayPasswordActivity.TAG, "afterTextChanged");
        activity.newPassword = activity.newInput.getText().toString();
        LogUtils.log(EidtPayPasswordActivity.TAG, "=======mPayPasswordNewWatcher========");
        if(activity.newPassword.length() == 6) {
            activity.step = EidtPayPasswordActivity.STEP_CONFIRM;
            activity.showStep(activity.step);
        }
    }
}
