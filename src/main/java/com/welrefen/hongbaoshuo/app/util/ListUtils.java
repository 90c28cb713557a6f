/*
 * Null-tolerant list size: a null list counts as zero elements.
 */
package com.welrefen.hongbaoshuo.app.util;

import java.util.List;

public final class ListUtils {

	public static int getSize(List<?> list) {
		return list == null ? 0 : list.size();
	}
}
