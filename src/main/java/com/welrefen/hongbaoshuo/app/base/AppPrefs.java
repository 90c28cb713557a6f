package com.welrefen.hongbaoshuo.app.base;

import android.content.SharedPreferences;

import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;

/**
 * The app's preferences ("token", "clientid", unread counters) and one-shot flags passed between
 * screens.
 */
public class AppPrefs {

	/** Set before opening the send flow from an opened red packet. */
	public static boolean jumpToSend;
	/** Open the record screen on the "sent" tab next time. */
	public static boolean sendListPending;
	/** Reopen the side menu when the home screen resumes. */
	public static boolean reopenMenu;

	public static SharedPreferences getPreferences() {
		return AppConfig.getDefaultPreferences(AppContext.getInstance());
	}
}
