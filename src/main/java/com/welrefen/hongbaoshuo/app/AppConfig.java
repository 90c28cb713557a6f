/*
 * Holds shared constant keys and paths, plus a singleton that stores key/value settings in a
 * properties file named config inside the app's private config directory. Every reader loads the
 * whole file through loadProperties. Every writer loads it, changes the in-memory copy and writes
 * the whole file back through saveProperties, so each change is a full read-modify-write with no
 * locking. A missing or unreadable file yields an empty Properties rather than an error.
 * getInstance must be called with a context before the file methods run, since they use the stored
 * appContext.
 */
package com.welrefen.hongbaoshuo.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AppConfig {

	private Context appContext;
	public static final String FIRST_START_KEY = "KEY_FRIST_START";
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String UNIQUE_ID_KEY = "APP_UNIQUEID";
	public static final String COOKIE_KEY = "cookie";
	public static final String APP_KEY = "YOUR_APP_KEY";
	public static final String APP_SECRET_KEY = "YOUR_APP_SECRET";
	public static final int CODE_100 = 100;
	public static final int CODE_20013 = 20013;
	public static final int CODE_20014 = 20014;
	public static final int CODE_40010 = 40010;
	public static final int CODE_40011 = 40011;
	public static final int CODE_40012 = 40012;
	public static final String LOAD_IMAGE_KEY = "KEY_LOAD_IMAGE";
	public static final String NOTIFICATION_ACCEPT_KEY = "KEY_NOTIFICATION_ACCEPT";
	public static final String NOTIFICATION_SOUND_KEY = "KEY_NOTIFICATION_SOUND";
	public static final String NOTIFICATION_VIBRATION_KEY = "KEY_NOTIFICATION_VIBRATION";
	public static final String NOTIFICATION_DISABLE_EXIT_KEY = "KEY_NOTIFICATION_DISABLE_WHEN_EXIT";
	public static final String CHECK_UPDATE_KEY = "KEY_CHECK_UPDATE";
	public static final String DOUBLE_CLICK_EXIT_KEY = "KEY_DOUBLE_CLICK_EXIT";
	public static final String LAST_QUESTION_CATEGORY_KEY = "LAST_QUESTION_CATEGORY_IDX";
	public static final String DAILY_ENGLISH_KEY = "KEY_DAILY_ENGLISH";
	public static final String LAST_DAILY_ENG_KEY = "KEY_GET_LAST_DAILY_ENG";
	public static final String TWEET_DRAFT_KEY = "KEY_TWEET_DRAFT";
	public static final String NOTE_DRAFT_KEY = "KEY_NOTE_DRAFT";
	public static final String QUESTION_TITLE_DRAFT_KEY = "KEY_QUESTION_TITLE_DRAFT";
	public static final String QUESTION_CONTENT_DRAFT_KEY = "KEY_QUESTION_CONTENT_DRAFT";
	public static final String QUESTION_TYPE_DRAFT_KEY = "KEY_QUESTION_TYPE_DRAFT";
	public static final String QUESTION_LMK_DRAFT_KEY = "KEY_QUESTION_LMK_DRAFT";
	/**
	 * Both directory paths are built once at class load from the external storage root. They end
	 * with a separator, so a file name can be appended directly.
	 */
	public static final String IMAGE_CACHE_DIR = Environment.getExternalStorageDirectory() 
			+ File.separator + "HongBaoJun" 
			+ File.separator + "hongbaojun_img" + File.separator;
	public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() 
			+ File.separator + "HongBaoJun" + File.separator  + "download" + File.separator;
	private static final String CONFIG_NAME = "config";
	private static AppConfig instance;
	
	/**
	 * Keeps the context from the first call for the life of the process; later calls ignore their
	 * argument.
	 */
	public static AppConfig getInstance(Context context) {
		if(instance == null) {
			instance = new AppConfig();
			instance.appContext = context;
		}
		return instance;
	}

	public static SharedPreferences getDefaultPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * Returns null when the key is absent or the file could not be read.
	 */
	public String getProperty(String key) {
		String res = null;
		Properties props = loadProperties();
		if (null != props) res = props.getProperty(key);
		return res;
	}

	/**
	 * Any failure, including a missing file, is swallowed, and whatever was loaded so far is
	 * returned. Closing a stream that was never opened throws, and the finally block ignores that.
	 */
	public Properties loadProperties() {
		FileInputStream fis = null;
		Properties props = new Properties();
		try{
			File dirConf = appContext.getDir(CONFIG_NAME, Context.MODE_PRIVATE);
			fis = new FileInputStream(dirConf.getPath() + File.separator + CONFIG_NAME);
			props.load(fis);
		} catch(Exception e) {
		} finally {
			try {
				fis.close();
			} catch(Exception e) {}
		}
		return props;
	}

	/**
	 * Overwrites the whole file with the given properties; failures are printed and not reported
	 * to the caller.
	 */
	private void saveProperties(Properties props) {
		FileOutputStream fos = null;
		try {
			File dirConf = appContext.getDir(CONFIG_NAME, Context.MODE_PRIVATE);
			File conf = new File(dirConf, CONFIG_NAME);
			fos = new FileOutputStream(conf);
			
			props.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch(Exception e) {}
		}
	}
	
	/**
	 * Entries in p replace existing ones with the same key; keys not in p are kept.
	 */
	public void updateProperties(Properties p) {
		Properties props = loadProperties();
		props.putAll(p);
		saveProperties(props);
	}

	public void setProperty(String key,String value){
		Properties prop = loadProperties();
		prop.setProperty(key, value);
		saveProperties(prop);
	}

	/**
	 * Keys that are not present are ignored; the file is rewritten even if nothing was removed.
	 */
	public void removeProperties(String... key){
		Properties prop = loadProperties();
		for(String k : key)
			prop.remove(k);
		saveProperties(prop);
	}
}
