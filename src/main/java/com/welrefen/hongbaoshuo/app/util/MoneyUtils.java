/*
 * Does money arithmetic through BigDecimal and formats amount strings with thousands separators.
 * add, subtract and multiply convert each double through Double.toString, so BigDecimal sees the
 * shortest decimal form (0.1 rather than its binary expansion), and then convert the result back
 * to double. Only multiply rounds. formatYuan and formatAmount build the same pattern and differ
 * only in the ￥ prefix and the console logging.
 */
package com.welrefen.hongbaoshuo.app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MoneyUtils {
	private static final int DEFAULT_SCALE = 10;

	// 这个类不能实例化
	private MoneyUtils() {
	}

	/**
	 * 提供精确的加法运算。
	 * 
	 * @param v1
	 *            被加数
	 * @param v2
	 *            加数
	 * @return 两个参数的和
	 */
	public static double add(double v1, double v2) {
		// add(0.1, 0.2) returns 0.3, whereas plain double addition gives 0.30000000000000004.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	/**
	 * 提供精确的减法运算。
	 * 
	 * @param v1
	 *            被减数
	 * @param v2
	 *            减数
	 * @return 两个参数的差
	 */
	public static double subtract(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * 提供精确的乘法运算，结果四舍五入保留两位小数。
	 * 
	 * @param v1
	 *            被乘数
	 * @param v2
	 *            乘数
	 * @return 两个参数的积
	 */
	public static double multiply(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// multiply(1.005, 3) computes exactly 3.015 and rounds it half-up to 3.02.
		return b1.multiply(b2).setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	/**
	 * 金额格式化为带￥符号的千分位形式（scale为小数位数，为0时保留两位）
	 */
	public static String formatYuan(String amount_str, int scale) {
		String result = "";
		if (amount_str != null && amount_str.length() >= 1) {
			// Null or empty input returns "", and non-numeric text throws NumberFormatException.
			double num = Double.parseDouble(amount_str);
			System.out.println("===num:===" + num);
			NumberFormat format = null;
			// A scale of 3 builds "###,##0.000", so 1234567.8915 becomes "1,234,567.892".
			// DecimalFormat rounds half-even and takes its separators from the default locale.
			if (scale != 0) {
				StringBuffer s = new StringBuffer();
				s.append("###,##0.");
				for (int i = 0; i < scale; i++) {
					s.append("0");
				}
				format = new DecimalFormat(s.toString());
			} else {
				format = new DecimalFormat("###,##0.00");
			}

			String temp_result = format.format(num);

			// The ".00" suffix is only added when the formatted text holds no "." at all.
			if (temp_result.indexOf(".") == -1) {
				result = "￥" + temp_result + ".00";
			} else {
				result = "￥" + temp_result;
			}
			System.out.println("===result:===" + result);
		}
		return result;
	}

	/**
	 * 金额格式化为千分位形式（scale为小数位数，为0时保留两位）
	 */
	public static String formatAmount(String amount_str, int scale) {
		String result = "";
		if (amount_str != null && amount_str.length() >= 1) {
			double num = Double.parseDouble(amount_str);
			NumberFormat format = null;
			if (scale != 0) {
				StringBuffer s = new StringBuffer();
				s.append("###,##0.");
				for (int i = 0; i < scale; i++) {
					s.append("0");
				}
				format = new DecimalFormat(s.toString());
			} else {
				format = new DecimalFormat("###,##0.00");
			}

			// Formats exactly as formatYuan does, but without the ￥ prefix and without printing.
			result = format.format(num);
			if (result.indexOf(".") == -1) {
				result += ".00";
			}
		}
		return result;
	}

}
