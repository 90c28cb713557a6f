/*
 * Bridges callbacks from cn.smssdk to the given Android Handler by packing the event into arg1,
 * the result into arg2 and the data into obj. The handler then processes them on its own thread.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.EventHandler;

class RegisterSmsEventHandler extends EventHandler {
	final RegisterActivity activity;
	private final Handler handler;

	RegisterSmsEventHandler(RegisterActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void afterEvent(int event, int result, Object data) {
		Message msg = new Message();
		msg.arg1 = event;
		msg.arg2 = result;
		msg.obj = data;
		System.out.println("-------");
		handler.sendMessage(msg);
	}

}
