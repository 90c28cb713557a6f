/*
 * Reports a click as too fast when it comes within 500 ms of the last accepted click. All callers
 * share one static timestamp, and rejected clicks leave it unchanged.
 */
package com.welrefen.hongbaoshuo.app.util;

public class FastClickGuard {
	private static long lastClickTime;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
