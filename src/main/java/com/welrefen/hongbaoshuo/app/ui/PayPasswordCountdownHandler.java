/*
 * Main-thread Handler that redraws SetAccountPayPasswordActivity's captcha button from countdown
 * messages. Message 0 shows the retry label with activity.countdown in gray; message 1 re-enables
 * the button with the plain retry label in red.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.os.Handler;
import android.os.Message;

import com.welrefen.hongbaoshuo.app.R;

class PayPasswordCountdownHandler extends Handler {
	final SetAccountPayPasswordActivity activity;

	PayPasswordCountdownHandler(SetAccountPayPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:
				// activity.countdown is read when the message is handled, so the label shows
				// whatever value the sender has set by then.
				activity.captchaButton.setText("重新获取(" + activity.countdown + ")");
				activity.captchaButton.setTextColor(activity.getResources().getColor(R.color.gray));
				break;

			case 1:
				activity.captchaButton.setEnabled(true);
				activity.captchaButton.setText("重新获取");
				activity.captchaButton.setTextColor(activity.getResources().getColor(R.color.red));
				break;

			// Any other message code is ignored.
			default:
				break;
		}
	}
}
