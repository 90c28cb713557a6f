/*
 * Passes the tapped row's position in an ActionSheetDialog list to onSourceChosen. The sheet does
 * not close by itself on item taps, so it is dismissed here first.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.welrefen.hongbaoshuo.app.ui.dialog.ActionSheetDialog;

class PersonalDataDialogItemListener implements AdapterView.OnItemClickListener
{
	final PersonalDataActivity activity;
	private final ActionSheetDialog dialog;
	
	PersonalDataDialogItemListener(PersonalDataActivity personalDataActivity,ActionSheetDialog actionSheetDialog)
	{
	    this.activity = personalDataActivity;
	    dialog = actionSheetDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dialog.dismiss();
		activity.onSourceChosen(position);
		
	}

}
