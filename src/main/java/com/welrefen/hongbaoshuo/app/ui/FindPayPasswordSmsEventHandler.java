/*
 * Wraps each SMS SDK result in a new Message, with the event in arg1, the result in arg2 and the
 * data in obj. what stays 0.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.EventHandler;

/**
 * smssdk回调接口
 */
class FindPayPasswordSmsEventHandler extends EventHandler {
	final FindPayPasswordActivity activity;
	FindPayPasswordSmsEventHandler(FindPayPasswordActivity activity, Handler handler) {
		super();
		this.activity = activity;
		this.handler = handler;
	}

	private final Handler handler;
	@Override
	public void afterEvent(int event, int result, Object data) {
		Message msg = new Message();
		msg.arg1 = event;
		msg.arg2 = result;
		msg.obj = data;
		System.out.println("-------");
		// The message is handled on the Handler's looper thread, not in this SDK callback.
		handler.sendMessage(msg);
	}
}
