/*
 * Turns the two countdown messages into changes on ForgetPasswordActivity's smsCaptchaButton.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.os.Handler;
import android.os.Message;

import com.welrefen.hongbaoshuo.app.R;

/**
 * Updates the SMS code button from ForgetPasswordCountdownRunnable's messages on this Handler's
 * thread.
 */
class ForgetPasswordCountdownHandler extends Handler {

	final ForgetPasswordActivity activity;

	ForgetPasswordCountdownHandler(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			// Sent once per tick. countdown is read when the message is handled, not when it was
			// sent. For example, 42 shows "42秒" in grey. The enabled state is not changed here.
			case 0:
				this.activity.smsCaptchaButton.setText(this.activity.countdown + "秒");
				this.activity.smsCaptchaButton.setTextColor(this.activity.getResources().getColor(R.color.gray));
				break;
			// Sent once when the countdown ends. It re-enables the button with retry text in red.
			// Any other what value is ignored.
			case 1:
				this.activity.smsCaptchaButton.setEnabled(true);
				this.activity.smsCaptchaButton.setText("重新获取");
				this.activity.smsCaptchaButton.setTextColor(this.activity.getResources().getColor(R.color.red));
				break;
		}
	}
}
