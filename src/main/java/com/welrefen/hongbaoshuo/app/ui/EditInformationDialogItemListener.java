/*
 * Handles a tap on the photo-source action sheet. It closes the dialog first and then passes the
 * tapped row's position to activity.onPhotoChoice, so the activity decides what each position
 * means.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.welrefen.hongbaoshuo.app.ui.dialog.ActionSheetDialog;

class EditInformationDialogItemListener implements AdapterView.OnItemClickListener
{
    final HongBaoEditInformationlActivity activity;
    private final ActionSheetDialog dialog;

    EditInformationDialogItemListener(HongBaoEditInformationlActivity activity, ActionSheetDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        dialog.dismiss();
        activity.onPhotoChoice(position);

    }
}
