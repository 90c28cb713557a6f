/*
 * Implements press-back-twice-to-exit. The first back press sets exitPending, shows a toast and
 * schedules ExitResetRunnable to clear the flag after 2000 ms. A second press inside that window
 * cancels the reset and the toast and asks ActivityStack to exit the app. Other keys return false
 * so the caller can handle them.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.welrefen.hongbaoshuo.app.ActivityStack;
import com.welrefen.hongbaoshuo.app.R;

public class DoubleBackExitHandler {

    private final Activity activity;
    private Handler handler;
    boolean exitPending;
    Toast exitToast;
    private Runnable resetRunnable = new ExitResetRunnable(this);

    public DoubleBackExitHandler(Activity activity) {
        this.activity = activity;
        // Bound to the main looper, so the delayed reset runs on the UI thread alongside the
        // toast.
        handler = new Handler(Looper.getMainLooper());
    }

    public boolean handleBackKey(int keycode, KeyEvent event) {
        boolean handled = true;

        if (keycode != KeyEvent.KEYCODE_BACK) {
            handled = false;
        } else if (exitPending) {
            handler.removeCallbacks(resetRunnable);

            if (exitToast != null) {
                exitToast.cancel();
            }
            ActivityStack.getInstance().exitApp(activity);
        } else {
            exitPending = true;

            if (exitToast == null) {
                exitToast = Toast.makeText(activity, R.string.tip_double_click_exit, 2000);
            }
            exitToast.show();

            // Example: presses at 0 ms and 1500 ms exit the app, but a second press at 2500 ms
            // finds exitPending cleared and starts the cycle again.
            handler.postDelayed(resetRunnable, 2000);
        }

        return handled;
    }

}
