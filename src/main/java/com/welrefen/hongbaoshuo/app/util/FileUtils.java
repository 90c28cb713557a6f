package com.welrefen.hongbaoshuo.app.util;

import java.io.File;
import java.text.DecimalFormat;

public final class FileUtils {

	/** Size of a file, or of everything under a directory; 0 when it does not exist. */
	public static long getFileSize(File file) {
		if (file == null || !file.exists()) return 0;
		if (file.isFile()) return file.length();
		long size = 0;
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children) size += getFileSize(child);
		return size;
	}

	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) return size + "B";
		if (size < 1024 * 1024) return df.format(size / 1024.0) + "KB";
		if (size < 1024 * 1024 * 1024) return df.format(size / 1048576.0) + "MB";
		return df.format(size / 1073741824.0) + "GB";
	}

	/** The text after the last '.', "" when there is none. */
	public static String getFileExtension(String path) {
		if (path == null) return "";
		int dot = path.lastIndexOf('.');
		return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
	}
}
