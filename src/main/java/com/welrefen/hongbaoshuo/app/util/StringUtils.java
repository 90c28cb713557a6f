package com.welrefen.hongbaoshuo.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** An 11-digit mainland mobile number: 1, then 3-9, then nine digits. */
	public static boolean isMobileNumber(String s) {
		return s != null && s.matches("1[3-9]\\d{9}");
	}

	/**
	 * Server time ("yyyy-MM-dd HH:mm:ss", or a Unix time in seconds or milliseconds) as display
	 * text: "今天 HH:mm", "昨天 HH:mm", "MM-dd HH:mm" within this year, else "yyyy-MM-dd HH:mm".
	 * Text that is no time is returned unchanged.
	 */
	public static String formatTime(String raw) {
		if (isEmpty(raw)) return "";
		Date date;
		try {
			if (raw.matches("\\d+")) {
				long t = Long.parseLong(raw);
				date = new Date(raw.length() <= 10 ? t * 1000 : t);
			} else {
				date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(raw);
			}
		} catch (ParseException | NumberFormatException e) {
			return raw;
		}
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar day = Calendar.getInstance();
		String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		if (sameDay(then, day)) return "今天 " + hm;
		day.add(Calendar.DAY_OF_YEAR, -1);
		if (sameDay(then, day)) return "昨天 " + hm;
		String pattern = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
