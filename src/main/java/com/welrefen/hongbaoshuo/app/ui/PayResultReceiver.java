/*
 * Receives payment broadcasts for PayHongbaoActivity and updates its state. PAY_SUCCESS, which
 * PaySuccessHandler sends, locks the screen and schedules showDialogTask on the activity's
 * handler. PAY_PASSWORD_CHECK_SUCCESS records the channel and pay password and sends message 2,
 * which PayHongbaoHandler turns into payByChannel.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrefen.hongbaoshuo.app.R;

class PayResultReceiver extends BroadcastReceiver {

	final PayHongbaoActivity activity;

	PayResultReceiver(PayHongbaoActivity payHongbaoActivity) {
		this.activity = payHongbaoActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.hongbaoshuo.action.PAY_SUCCESS")) {

			// These steps stop an outside touch from finishing the activity, block another submit
			// and remove the title-left click handler before the dialog task runs 2000 ms later.
			activity.setFinishOnTouchOutside(false);
			activity.submitButton.setEnabled(false);
			activity.submitButton.setBackgroundDrawable(activity
					.getResources().getDrawable(R.drawable.bg_request_gray));

			activity.shareLink = intent.getStringExtra("share_link");
			activity.templateName = intent.getStringExtra("template_name");
			activity.hongbaoId = intent.getStringExtra("id");

			activity.titleLeftLayout.setOnClickListener(null);

			activity.handler.postDelayed(activity.showDialogTask, 2000);
		} else if (action.equals("com.hongbaoshuo.action.PAY_PASSWORD_CHECK_SUCCESS")) {
			activity.submitButton.setEnabled(false);
			activity.submitButton.setBackgroundDrawable(activity
					.getResources().getDrawable(R.drawable.bg_request_gray));
			// The fields are set before message 2 is sent, so payByChannel sees the new channel;
			// useBalance becomes "1" only on this path.
			activity.channel = intent.getStringExtra("channel");
			activity.payPassword = intent.getStringExtra("pay_password");
			activity.useBalance = "1";
			activity.handler.sendEmptyMessage(2);
		}

	}

}
