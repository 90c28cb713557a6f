/*
 * Finds the element just before or just after the first match of a value in an array, and can wrap
 * around the ends. The generic findPrevious and findNext do the search and compare with
 * JsonUtils.isEquals. The overloads without a default pass null as the default. The long and int
 * versions convert the primitive array through JsonUtils before they delegate.
 */
package com.welrefen.hongbaoshuo.app.util;

public class ArrayUtils {
	/**
	 * Throwing here stops instances being made, even through reflection.
	 */
	private ArrayUtils() {
		throw new AssertionError();
	}

	public static <V> boolean isEmpty(V[] source) {
		return source == null || source.length == 0;
	}

	/**
	 * Only the first match counts, so with duplicates the neighbour of the earliest one is
	 * returned. In {a,b,c} the previous of c is b, and the previous of a is c with loop or
	 * defValue without it. A missing value, an empty array or a null array also yields defValue.
	 */
	public static <V> V findPrevious(V[] source, V value, V defValue,
			boolean loop) {
		if (isEmpty(source)) {
			return defValue;
		}

		int index = -1;
		for (int i = 0; i < source.length; i++) {
			V o = source[i];
			if (JsonUtils.isEquals(value, o)) {
				index = i;
				break;
			}
		}

		if (index == -1) {
			return defValue;
		}
		if (index == 0) {
			return loop ? source[source.length - 1] : defValue;
		}
		return source[index - 1];
	}

	/**
	 * This mirrors findPrevious. In {a,b,c} the next of a is b, and the next of c is a with loop
	 * or defValue without it.
	 */
	public static <V> V findNext(V[] source, V value, V defValue, boolean loop) {
		if (isEmpty(source)) {
			return defValue;
		}
		int index = -1;
		for (int i = 0; i < source.length; i++) {
			V o = source[i];
			if (JsonUtils.isEquals(value, o)) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			return defValue;
		}
		if (index == source.length - 1) {
			return loop ? source[0] : defValue;
		}
		return source[index + 1];
	}

	public static <V> V findPrevious(V[] source, V value, boolean loop) {
		return findPrevious(source, value, null, loop);
	}

	public static <V> V findNext(V[] source, V value, boolean loop) {
		return findNext(source, value, null, loop);
	}

	public static long findPreviousLong(long[] source, long value,
			long defValue, boolean loop) {
		// Unlike the generic version, an empty primitive array throws instead of returning
		// defValue, and a null array fails with NullPointerException when length is read.
		if (source.length == 0) {
			throw new IllegalArgumentException(
					"The length of source array must be greater than 0.");
		}
		return findPrevious(JsonUtils.transformLongArray(source), value, defValue, loop);
	}

	public static long findNextLong(long[] source, long value, long defValue,
			boolean loop) {
		if (source.length == 0) {
			throw new IllegalArgumentException(
					"The length of source array must be greater than 0.");
		}
		return findNext(JsonUtils.transformLongArray(source), value, defValue, loop);
	}

	public static int findPreviousInt(int[] source, int value, int defValue,
                                      boolean loop) {
		if (source.length == 0) {
			throw new IllegalArgumentException(
					"The length of source array must be greater than 0.");
		}
		return findPrevious(JsonUtils.transformIntArray(source), value, defValue, loop);
	}

	public static int findNextInt(int[] source, int value, int defValue,
                                  boolean loop) {
		if (source.length == 0) {
			throw new IllegalArgumentException(
					"The length of source array must be greater than 0.");
		}
		return findNext(JsonUtils.transformIntArray(source), value, defValue, loop);
	}

}
