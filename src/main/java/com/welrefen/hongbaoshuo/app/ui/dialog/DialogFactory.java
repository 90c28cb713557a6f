/*
 * Gathers the app's dialog construction in one place. ActionSheetDialog comes in a centred or
 * bottom form, chosen by its boolean argument, and LoadingDialog is the other kind.
 * createActionSheet is only another name for createSelectDialog.
 */
package com.welrefen.hongbaoshuo.app.ui.dialog;

import android.app.Activity;
import android.content.Context;

public class DialogFactory {

    /** A centred message dialog. */
    public static ActionSheetDialog createDialog(Context context) {
        return new ActionSheetDialog(context, false);
    }

    /** An item picker at the bottom of the screen. */
    public static ActionSheetDialog createSelectDialog(Activity activity) {
        return new ActionSheetDialog(activity, true);
    }

    public static ActionSheetDialog createActionSheet(Activity activity) {
        return createSelectDialog(activity);
    }

    public static LoadingDialog createLoadingDialog(Activity activity, String message) {
        return new LoadingDialog(activity, message);
    }
}
