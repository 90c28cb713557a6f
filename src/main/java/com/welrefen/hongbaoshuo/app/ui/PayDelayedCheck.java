package com.welrefen.hongbaoshuo.app.ui;

class PayDelayedCheck implements Runnable
{
	final PayHongbaoActivity activity;
	
	PayDelayedCheck(PayHongbaoActivity payHongbaoActivity)
	{
	   this.activity = payHongbaoActivity;
	}

	@Override
	public void run() {
			activity.handler.sendEmptyMessage(1);

	}

}
