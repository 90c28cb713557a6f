package com.welrefen.hongbaoshuo.app.cache;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Objects serialized into files of the app's private files dir; the key is the file name.
 */
public class FileCache {

	public static boolean saveObject(Context context, Serializable obj, String key) {
		try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE))) {
			out.writeObject(obj);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** null when nothing is stored under key or it can no longer be read. */
	public static Serializable loadObject(Context context, String key) {
		if (!exists(context, key)) return null;
		try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(key))) {
			return (Serializable) in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean exists(Context context, String key) {
		return context.getFileStreamPath(key).exists();
	}
}
