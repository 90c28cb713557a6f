package com.welrefen.hongbaoshuo.app.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class XmlUtils {

	private static final String TAG = XmlUtils.class.getSimpleName();

	@SuppressWarnings("unchecked")
	public static <T> T parse(Class<T> clazz, InputStream inputStream) {
		T object = null;
		final com.i.a.c_2 serializer = new com.i.a.c_2(
				new com.i.a.d.f.r("UTF-8"));
		serializer.m();
		serializer.a(new IntegerAdapter());
		serializer.a(new LongAdapter());
		serializer.a(new FloatAdapter());
		serializer.a(new DoubleAdapter());
		serializer.c(clazz);
		try {
			object = (T) serializer.a(inputStream);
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
	private static class IntegerAdapter extends com.i.a.b.a.j {
		@Override
		public Object a(String obj) {
			int value = 0;
			try {
				value = (Integer) super.a(obj);
			} catch (Exception e) {
			}
			return value;
		}

		@Override
		public String a(Object obj) {
			return super.a(obj);
		}
	}

	private static class LongAdapter extends com.i.a.b.a.k {
		@Override
		public Object a(String obj) {
			long value = 0L;
			try {
				value = (Long) super.a(obj);
			} catch (Exception e) {
			}
			return value;
		}

		@Override
		public String a(Object obj) {
			return super.a(obj);
		}
	}

	private static class FloatAdapter extends com.i.a.b.a.i {
		@Override
		public Object a(String obj) {
			float value = 0f;
			try {
				value = (Float) super.a(obj);
			} catch (Exception e) {
			}
			return value;
		}

		@Override
		public String a(Object obj) {
			return super.a(obj);
		}
	}

	private static class DoubleAdapter extends com.i.a.b.a.h {
		@Override
		public Object a(String obj) {
			double value = 0.0;
			try {
				value = (Double) super.a(obj);
			} catch (Exception e) {
			}
			return value;
		}

		@Override
		public String a(Object obj) {
			return super.a(obj);
		}
	}

}
