/*
 * Pins MoneyUtils' money rules: products round to cents, taking 1.115 × 3 = 3.345 up to 3.35,
 * which plain double math misses, and formatting adds thousands separators, two decimals and ￥.
 */
package com.welrefen.hongbaoshuo.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MoneyUtilsTest {

	@Test
	public void totalPriceIsAmountTimesCountRoundedToCents() {
		assertEquals(0.3, MoneyUtils.multiply(0.1, 3), 0);
		assertEquals(3.35, MoneyUtils.multiply(1.115, 3), 0);
	}

	@Test
	public void balanceIsShownInYuanWithThousandsAndTwoDecimals() {
		assertEquals("￥1,234.50", MoneyUtils.formatYuan("1234.5", 2));
		assertEquals("12.00", MoneyUtils.formatAmount("12", 0));
		assertEquals("", MoneyUtils.formatAmount("", 2));
	}
}
