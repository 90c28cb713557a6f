/*
 * When the user accepts the update dialog, starts a download from versionInfo's url, labelled with
 * its version name, then closes the dialog. It depends on versionInfo being set, which
 * showUpdateDialog checks before offering this button.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.content.DialogInterface;

import com.welrefen.hongbaoshuo.app.util.Navigator;

class UpdateDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final UpdateChecker owner;

    UpdateDialogClickListener(UpdateChecker owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        Navigator.startDownload(owner.context, owner.versionInfo.getUrl(), owner.versionInfo.getVersionName());
        dialog.dismiss();
    }
}
