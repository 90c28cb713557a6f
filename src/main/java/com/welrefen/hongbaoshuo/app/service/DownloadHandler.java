/*
 * Turns numbered download messages into changes to the service's one notification, which always
 * uses id 0. What 0 cancels it and reports failure, 1 carries progress in arg1, and 2 only cancels
 * it. At 100 or more, progress instead becomes a tappable "done" notice that opens MainActivity,
 * marks the download completed and stops the service.
 */
package com.welrefen.hongbaoshuo.app.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.ui.MainActivity;

class DownloadHandler extends Handler {
	final DownloadService service;
	
	DownloadHandler(DownloadService service) {
		super();
		this.service = service;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			service.notificationManager.cancel(0);
			service.onDownloadFailed();
			break;
		case 1:
			int rate = msg.arg1;
			// Below 100 only the custom view changes; for example rate 42 shows the title followed
			// by "(42%)" with the bar at 42 of 100.
			if (rate < 100) {
				RemoteViews contentview = service.notification.contentView;
				contentview.setTextViewText(R.id.tv_download_state, service.downloadTitle+"("+rate+"%"+")");
				contentview.setProgressBar(R.id.pb_download, 100, rate, false);
				
			} else {
				service.notification.flags = Notification.FLAG_AUTO_CANCEL;
				service.notification.contentView = null;
				Intent intent = new Intent(service.context, MainActivity.class);
				// The "completed" extra travels with the tap back to MainActivity, and
				// FLAG_UPDATE_CURRENT keeps an existing pending intent but refreshes its extras.
				intent.putExtra("completed", "yes");// PendingIntent:
				// 点击的意图ACTION是回到主界面
				PendingIntent contentIntent = PendingIntent.getActivity(service.context,
						0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				service.notification.setLatestEventInfo(service.context, "下载完成", "文件已下载完毕", contentIntent);
				service.downloadCompleted = true;
				service.stopSelf();// 停掉服务自身
			}
			// Both branches above reach this call, so progress and completion update the same id-0
			// notification in place.
			service.notificationManager.notify(0, service.notification);
			break;
		case 2:
			service.notificationManager.cancel(0);
			break;
		}
	}   
}
