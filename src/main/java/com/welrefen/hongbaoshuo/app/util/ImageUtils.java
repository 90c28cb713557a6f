/*
 * Loads, encodes, stores and locates image files on Android. Decoding runs in two passes. A
 * bounds-only decode fills BitmapFactory.Options, calculateInSampleSize turns that size into a
 * sampling factor, and a second decode loads the reduced bitmap. encodeToBase64 and loadBitmap
 * build on this. The other methods delete files, ask the media scanner to index a path, create the
 * public pictures album, write a JPEG to a fixed external path and resolve file paths from Uris.
 */
package com.welrefen.hongbaoshuo.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
	/** The image as a Base64 JPEG; null when it is no readable image. */
	public static String encodeToBase64(String imagePath) {
		// The bitmap is first sampled down toward 480x800 and then compressed at JPEG quality 40.
		// Base64.DEFAULT wraps the output into lines.
		Bitmap bm = decodeSampledBitmap(imagePath);
		if (bm == null) return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
		byte[] b = baos.toByteArray();
		return Base64.encodeToString(b, Base64.DEFAULT);
	}

	/**
	 * 根据请求的宽和高、以及计算计算inSampleSize
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// For a 1080x1920 image against 480x800, heightRatio is round(2.4)=2 and widthRatio is
		// round(2.25)=2, giving 2. A failed bounds decode leaves the sizes at -1, so 1 is
		// returned. The decoder rounds a factor that is not a power of two down, so 3 acts as 2.
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 根据计算的inSampleSize，得到压缩后图片
	 */
	public static Bitmap decodeSampledBitmap(String pathName) {
		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
		// outHeight.
		BitmapFactory.decodeFile(pathName, options);
		// 调用上面定义的方法计算inSampleSize值
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		// Returns null when the file is missing or is not a decodable image.
		return BitmapFactory.decodeFile(pathName, options);
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	public static void scanFile(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(path);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		// The broadcast asks the media scanner to add the file to the media store so that
		// galleries list it.
		context.sendBroadcast(intent);
	}

	/**
	 * 获取保存图片的目录
	 */
	public static File getPicturesDirectory() {
		File file = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				getAlbumDirName());
		if (!file.exists()) {
			// Creates the album folder and any missing parents. The File is returned whether or
			// not creation succeeded.
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 获取保存缓存图片的文件夹
	 */
	public static String getAlbumDirName() {
		return "sheguantong";
	}

	static boolean saveBitmap(Bitmap bitmap, String bitName) {

		boolean result = false;

		FileOutputStream fileOutputStream = null;
		final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

		try {
			// The file is written directly under /sdcard with bitName as its name. If it can't be
			// opened, the method returns false.
			fileOutputStream = new FileOutputStream("/sdcard/" + bitName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		if (fileOutputStream == null) {
			return false;
		}

		// The method returns the success flag of compress at quality 100. The stream is closed
		// afterwards in either case.
		result = bitmap.compress(format, 100, fileOutputStream);

		try {
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/** The path of a file:// Uri, "" for other Uris. */
	public static String getPathFromUri(Uri uri) {
		return "file".equals(uri.getScheme()) ? uri.getPath() : "";
	}

	/** The file path of a media Uri, looked up through the content resolver; "" when unknown. */
	public static String queryPathFromUri(Activity activity, Uri uri) {
		String path = "";
		// Only the DATA column of the first row is read. A null cursor, no rows or a null value
		// all leave the path as "".
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getString(0) != null) path = cursor.getString(0);
			cursor.close();
		}
		return path;
	}

	/** Decodes the file sampled down to about width x height; null when it is no readable image. */
	public static Bitmap loadBitmap(String path, int width, int height) {
		// This is the same two-pass decode as decodeSampledBitmap, but with the caller's target
		// size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
