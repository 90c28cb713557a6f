/*
 * Forwards each SMS SDK callback to the Handler given at construction, so the handling runs on
 * that Handler's thread.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.EventHandler;

class ForgetPasswordSmsEventHandler extends EventHandler {

    final ForgetPasswordActivity activity;

    private final Handler handler;

    ForgetPasswordSmsEventHandler(ForgetPasswordActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {

        // The event code goes in arg1, the result in arg2 and the payload in obj. The receiving
        // Handler must read them from those same slots.
        Message msg = new Message();
        msg.arg1 = event;
        msg.arg2 = result;
        msg.obj = data;

        System.out.println("-------");
        this.handler.sendMessage(msg);
    }
}
