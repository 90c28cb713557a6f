/*
 * Wraps each SMS SDK callback in a Message, with event in arg1, result in arg2, data in obj and
 * what left at 0, and hands it to the given Handler for processing on that Handler's thread.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.EventHandler;

class SetPayPasswordSmsEventHandler extends EventHandler {
    final SetAccountPayPasswordActivity activity;

    SetPayPasswordSmsEventHandler(SetAccountPayPasswordActivity activity, Handler handler) {
        this.handler = handler;
        this.activity = activity;
    }
    private final Handler handler;
    @Override
    public void afterEvent(int event,int result, Object data) {
        Message msg = new Message();
        msg.arg1 = event;
        msg.arg2 = result;
        msg.obj = data;
        System.out.println("-------");
        handler.sendMessage(msg);
    }
}
