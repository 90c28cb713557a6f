/*
 * Reports a successful share to the server. Each start intent is handled on the IntentService
 * worker thread: it reads the share id from the "id" extra and passes it to
 * ApiClient.sendShareSuccess. The ShareFeedbackHandler bound to this service calls
 * notifyUserChange when the server answers 40010.
 */
package com.welrefen.hongbaoshuo.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

public class ShareSuccessService extends IntentService {

	protected static final String TAG = ShareSuccessService.class.getSimpleName();

	public ShareSuccessService(String name) {
		super(name);
	}

	public ShareSuccessService() {
		// The no-argument constructor is the one the platform uses to create a declared service;
		// the string only names the worker thread.
		super("thread");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {//发送分享成功反馈到server
		LogUtils.log(TAG, "==========分享成功后反馈==============");
		String id = intent.getStringExtra("id");
		ApiClient.sendShareSuccess(id, new ShareFeedbackHandler(ShareSuccessService.this));
	}
	
	protected void notifyUserChange() {
		// The user is logged out before the USER_CHANGE broadcast is sent.
		AppContext.getInstance().logout();
		sendBroadcast(new Intent("com.hongbaoshuo.action.USER_CHANGE"));
	}

}
