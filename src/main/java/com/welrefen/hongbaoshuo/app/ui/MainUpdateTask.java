/*
 * Runnable that starts a version check through UpdateChecker for MainActivity, passing false as
 * the second argument.
 */
package com.welrefen.hongbaoshuo.app.ui;

class MainUpdateTask implements Runnable
{
	final MainActivity activity;
	
	MainUpdateTask(MainActivity mainActivity)
	{
	   this.activity = mainActivity;
	}

	@Override
	public void run() {
		new UpdateChecker(activity, false).checkVersion();
	}

}
