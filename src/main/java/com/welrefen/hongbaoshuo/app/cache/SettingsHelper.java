package com.welrefen.hongbaoshuo.app.cache;

import android.content.Context;

import com.welrefen.hongbaoshuo.app.AppConfig;

public class SettingsHelper {

	/** Remembers that the guide was shown, so AppContext.isFirstRun() is false from the next start. */
	public static void markGuideShown(Context context) {
		AppConfig.getDefaultPreferences(context).edit().putBoolean(AppConfig.FIRST_START_KEY, false).commit();
	}
}
