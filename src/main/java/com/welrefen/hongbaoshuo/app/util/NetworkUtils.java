/*
 * Reads device and package facts: whether a network is connected, the SDK level, and the installed
 * version name or code. When the package lookup throws, the version name falls back to "" and the
 * version code to 0.
 */
package com.welrefen.hongbaoshuo.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.welrefen.hongbaoshuo.app.AppContext;

public final class NetworkUtils {

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when there is no default network, and that counts as
		// offline.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** Installed versionCode of the package, 0 when it is not installed. */
	public static int getVersionCode(String packageName) {
		try {
			return AppContext.getInstance().getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
