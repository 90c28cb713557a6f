/*
 * Dispatches messages for PayHongbaoActivity on this handler's thread: what 1 shows the hongbao
 * dialog, what 2 pays through the channel stored on the activity, and any other code is ignored.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.os.Handler;
import android.os.Message;

class PayHongbaoHandler extends Handler {
	final PayHongbaoActivity activity;

	PayHongbaoHandler(PayHongbaoActivity payHongbaoActivity) {
		this.activity = payHongbaoActivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			activity.showHongbaoDialog();
			break;
		case 2:
			// activity.channel is read only when the message is handled, so the sender must set it
			// before sending message 2, as PayResultReceiver does.
			activity.payByChannel(activity.channel);
			break;

		default:
			break;
		}
		super.handleMessage(message);
	}
}
