/*
 * onStartCommand reads the extras, derives the save path, posts notification 0 and passes the
 * binder to a BackgroundThread, whose DownloadBinder.service field reaches back to this instance.
 * downloadFile streams the file and reports only through messages to DownloadHandler, which runs
 * on the main thread. The fields are shared between these steps, so onStartCommand must run before
 * startDownload.
 */
package com.welrefen.hongbaoshuo.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the update APK of the "url" extra to AppConfig.DOWNLOAD_DIR, showing the "title" extra
 * and the progress in a notification. DownloadHandler reports the end and stops the service.
 */
public class DownloadService extends Service {
	Context context;
	NotificationManager notificationManager;
	Notification notification;
	String downloadTitle;
	String downloadUrl;
	String savePath;
	boolean downloadCompleted;
	private final DownloadBinder binder = new DownloadBinder();
	// Created here, on the main thread, so its messages reach the notification from there.
	private final DownloadHandler handler = new DownloadHandler(this);

	public class DownloadBinder extends Binder {
		DownloadService service = DownloadService.this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		context = this;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		downloadUrl = intent.getStringExtra("url");
		downloadTitle = intent.getStringExtra("title");
		// For a URL ending in "/x/app.apk" the file is DOWNLOAD_DIR + "app.apk". With no '/',
		// lastIndexOf gives -1 and the whole URL is used.
		savePath = AppConfig.DOWNLOAD_DIR + downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		notification = new Notification(android.R.drawable.stat_sys_download, downloadTitle, System.currentTimeMillis());
		notification.contentView = new RemoteViews(getPackageName(), R.layout.notification_download);
		// A later notify with id 0 replaces this notification instead of adding another.
		notificationManager.notify(0, notification);
		new BackgroundThread(binder).start();
		// The system will not restart the service after killing it, so a download cut off that way
		// is not resumed.
		return START_NOT_STICKY;
	}

	void startDownload() {
		// run() is called directly, so the download runs on the thread that calls this method.
		new DownloadRunnable(this).run();
	}

	/** Sends the percentage as message 1 to DownloadHandler, or message 0 when the download fails. */
	void downloadFile(String url, File target) throws Exception {
		try {
			URLConnection conn = new URL(url).openConnection();
			// getContentLength gives -1 when the size is unknown, and then every rate stays 0.
			long total = conn.getContentLength(), done = 0;
			int last = -1, n;
			byte[] buf = new byte[8192];
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					done += n;
					// For example, 16384 of 200000 bytes gives 8. A message goes out only when the
					// rate rises and is below 100, so at most 100 progress messages are sent.
					int rate = total > 0 ? (int) (done * 100 / total) : 0;
					if (rate > last && rate < 100) {
						last = rate;
						handler.obtainMessage(1, rate, 0).sendToTarget();
					}
				}
			}
			// Sent after try-with-resources has closed the file, so 100 means the file is fully
			// written.
			handler.obtainMessage(1, 100, 0).sendToTarget();
		} catch (Exception e) {
			handler.sendEmptyMessage(0);
			// Rethrown after message 0 so the caller also learns of the failure.
			throw e;
		}
	}

	void onDownloadFailed() {
		Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
		stopSelf();
	}
}
