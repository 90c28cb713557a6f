/*
 * When run, it only posts message 1 to the activity's handler and leaves all UI work there.
 */
package com.welrefen.hongbaoshuo.app.ui;

class ShowHongbaoDialogRunnable implements Runnable
{
	final PayHongbaoActivity activity;
	
	ShowHongbaoDialogRunnable(PayHongbaoActivity payHongbaoActivity)
	{
	   this.activity = payHongbaoActivity;
	}

	@Override
	public void run() {
			activity.handler.sendEmptyMessage(1);

	}

}
