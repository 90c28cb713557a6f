package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.welrefen.hongbaoshuo.app.ui.dialog.ActionSheetDialog;

class AccountDialogItemListener  implements AdapterView.OnItemClickListener
{
	final AccountInfoActivity activity;
	private final ActionSheetDialog dialog;

	AccountDialogItemListener(AccountInfoActivity accountInfoActivity,
			ActionSheetDialog dialog)
	{
		activity=accountInfoActivity;
		this.dialog=dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		dialog.dismiss();
		activity.handlePictureChoice(position);

	}
}
