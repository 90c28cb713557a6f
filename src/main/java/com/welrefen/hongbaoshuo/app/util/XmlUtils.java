/*
 * Turns XML into objects with XStream. parse sets up a fresh XStream with a UTF-8 DOM driver and
 * skips elements that have no matching field. It swaps in number converters that read bad text as
 * zero, registers the target class's annotations and then deserializes. A parse error is logged
 * and null is returned, and the stream is closed either way. parseBytes wraps a byte array in a
 * stream and returns null for null bytes.
 */
package com.welrefen.hongbaoshuo.app.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class XmlUtils {

	private static final String TAG = XmlUtils.class.getSimpleName();

	@SuppressWarnings("unchecked")
	public static <T> T parse(Class<T> clazz, InputStream inputStream) {
		T object = null;
		// A new serializer is built on each call, so calls share no configuration.
		final com.thoughtworks.xstream.XStream serializer = new com.thoughtworks.xstream.XStream(
				new com.thoughtworks.xstream.io.xml.DomDriver("UTF-8"));
		serializer.ignoreUnknownElements();
		// These converters are registered after XStream's built-in ones at the same priority, so
		// they take precedence for their types.
		serializer.registerConverter(new IntegerAdapter());
		serializer.registerConverter(new LongAdapter());
		serializer.registerConverter(new FloatAdapter());
		serializer.registerConverter(new DoubleAdapter());
		serializer.processAnnotations(clazz);
		try {
			// The cast is unchecked: if the root element maps to another type, the failure appears
			// where the caller uses the result.
			object = (T) serializer.fromXML(inputStream);
		} catch (Exception e) {
			LogUtils.error(TAG, "解析xml发生异常：" + e.getMessage());
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					LogUtils.error(TAG, "关闭流出现异常：" + e.getMessage());
				}
		}
		return object;
	}

	public static <T> T parseBytes(Class<T> clazz, byte[] bytes) {
		if (bytes == null)
			return null;
		return parse(clazz, new ByteArrayInputStream(bytes));
	}

	// 解析失败时返回0，而不是抛出异常
	private static class IntegerAdapter extends com.thoughtworks.xstream.converters.basic.IntConverter {
		@Override
		public Object fromString(String obj) {
			// Text such as "abc" or an empty element yields 0 instead of failing the whole
			// document.
			int value = 0;
			try {
				value = (Integer) super.fromString(obj);
			} catch (Exception e) {
			}
			return value;
		}

		@Override
		public String toString(Object obj) {
			return super.toString(obj);
		}
	}

	private static class LongAdapter extends com.thoughtworks.xstream.converters.basic.LongConverter {
		@Override
		public Object fromString(String obj) {
			// Overflowing text such as "99999999999999999999" also falls back to 0.
			long value = 0L;
			try {
				value = (Long) super.fromString(obj);
			} catch (Exception e) {
			}
			return value;
		}

		@Override
		public String toString(Object obj) {
			return super.toString(obj);
		}
	}

	private static class FloatAdapter extends com.thoughtworks.xstream.converters.basic.FloatConverter {
		@Override
		public Object fromString(String obj) {
			// The fallback matches IntegerAdapter, with 0f for text that isn't a float.
			float value = 0f;
			try {
				value = (Float) super.fromString(obj);
			} catch (Exception e) {
			}
			return value;
		}

		@Override
		public String toString(Object obj) {
			return super.toString(obj);
		}
	}

	private static class DoubleAdapter extends com.thoughtworks.xstream.converters.basic.DoubleConverter {
		@Override
		public Object fromString(String obj) {
			// The fallback matches IntegerAdapter, with 0.0 for text that isn't a double.
			double value = 0.0;
			try {
				value = (Double) super.fromString(obj);
			} catch (Exception e) {
			}
			return value;
		}

		@Override
		public String toString(Object obj) {
			return super.toString(obj);
		}
	}

}
