/*
 * Checks the confirm field after each edit. At exactly six characters it enables the blue submit
 * button if the text equals newPassword, and otherwise clears the field and shows an error toast.
 * Any other length disables the button and shows the gray background.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.Editable;
import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;

class EditPayPasswordConfirmWatcher extends SimpleTextWatcher {
    final EidtPayPasswordActivity activity;

    EditPayPasswordConfirmWatcher(EidtPayPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        Log.d(EidtPayPasswordActivity.TAG, "afterTextChanged");
        activity.checkPassword = activity.checkInput.getText().toString();
        LogUtils.log(EidtPayPasswordActivity.TAG, "=======mPayPasswordNewCheckWatcher========");
        if(activity.checkPassword.length() == 6) {
            // newPassword must be non-null by now, or this call throws.
            if(activity.newPassword.equals(activity.checkPassword)) {
                activity.submitButton.setEnabled(true);
                activity.submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_blue_selector));
            } else {
                // Clearing the field fires this watcher again at length 0, which disables the
                // button.
                activity.checkInput.getText().clear();
                AppContext.showToast(R.string.tip_please_error_password);
            }
        } else {
            activity.submitButton.setEnabled(false);
            activity.submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_request_gray));
        }
    }
}
