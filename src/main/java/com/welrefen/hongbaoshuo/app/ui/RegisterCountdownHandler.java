/*
 * Turns the two countdown signals into captcha-view states on the main thread, reading
 * activity.countdownSeconds each time a message is handled.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.os.Handler;
import android.os.Message;

import com.welrefen.hongbaoshuo.app.R;

/**
 * Updates the captcha view from countdown messages. The codes 0 and 1 match what
 * RegisterCountdownRunnable sends.
 */
class RegisterCountdownHandler extends Handler {
	final RegisterActivity activity;

	RegisterCountdownHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:
				// RegisterCountdownRunnable sends 0 before it sleeps and decrements, so the label
				// normally counts down from 60 to 1.
				activity.getCaptchaView.setText(activity.countdownSeconds + "秒");
				activity.getCaptchaView.setTextColor(activity.getResources().getColor(R.color.gray));
				break;

			case 1:
				// This is the only branch that re-enables the view. The sender resets
				// countdownSeconds to 60 before sending 1, so the next countdown starts from 60.
				activity.getCaptchaView.setEnabled(true);
				activity.getCaptchaView.setText("重新获取");
				activity.getCaptchaView.setTextColor(activity.getResources().getColor(R.color.bg_headbar));
				break;

			default:
				break;
		}
	}
}
