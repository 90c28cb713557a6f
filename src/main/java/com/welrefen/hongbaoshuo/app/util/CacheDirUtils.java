package com.welrefen.hongbaoshuo.app.util;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

public final class CacheDirUtils {

	/** The disk cache directory of Universal Image Loader's default configuration. */
	public static java.io.File getImageCacheDir(Context context) {
		return StorageUtils.getIndividualCacheDirectory(context);
	}
}
