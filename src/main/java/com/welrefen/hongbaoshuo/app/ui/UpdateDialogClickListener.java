package com.welrefen.hongbaoshuo.app.ui;

import android.content.DialogInterface;

import com.welrefen.hongbaoshuo.app.util.Navigator;

class UpdateDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final UpdateChecker owner;

    UpdateDialogClickListener(UpdateChecker updatechecker) {
        owner = updatechecker;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        Navigator.startDownload(owner.context, owner.versionInfo.getUrl(), owner.versionInfo.getVersionName());
        dialoginterface.dismiss();
    }
}
