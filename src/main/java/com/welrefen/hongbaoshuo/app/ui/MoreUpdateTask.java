/*
 * Runnable that starts a version check through UpdateChecker for MoreActivity, passing true as the
 * second argument.
 */
package com.welrefen.hongbaoshuo.app.ui;

class MoreUpdateTask implements Runnable
{
	final MoreActivity activity;
	
	MoreUpdateTask(MoreActivity moreActivity)
	{
	   this.activity = moreActivity;
	}

	@Override
	public void run() {
		new UpdateChecker(activity, true).checkVersion();
	}

}
