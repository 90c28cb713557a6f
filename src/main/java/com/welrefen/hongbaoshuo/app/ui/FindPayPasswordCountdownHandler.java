/*
 * Applies countdown updates to FindPayPasswordActivity's captcha button on the thread that created
 * this handler, driven by FindPayPasswordCountdownRunnable. Message 0 shows the remaining seconds
 * in gray; message 1 re-enables the button with the plain retry label in red. Any other code is
 * ignored.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.os.Handler;
import android.os.Message;

import com.welrefen.hongbaoshuo.app.R;

class FindPayPasswordCountdownHandler extends Handler {
	final FindPayPasswordActivity activity;

	FindPayPasswordCountdownHandler(FindPayPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			activity.getCaptchaButton.setText("重新获取("+ activity.countdown + ")");
			activity.getCaptchaButton.setTextColor(activity.getResources().getColor(R.color.gray));
			break;
		case 1:
			activity.getCaptchaButton.setEnabled(true);
			activity.getCaptchaButton.setText("重新获取");
			activity.getCaptchaButton.setTextColor(activity.getResources().getColor(R.color.red));
			break;
		}
	}
}
