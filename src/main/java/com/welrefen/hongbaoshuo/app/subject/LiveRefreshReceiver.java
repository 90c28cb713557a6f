package com.welrefen.hongbaoshuo.app.subject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the subjects from the server on the SUBJECT_REFRESH broadcast.
 */
class LiveRefreshReceiver extends BroadcastReceiver {
	final LiveSubjectFragment fragment;

	LiveRefreshReceiver(LiveSubjectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.loadFromNetwork("2", fragment.responseHandler);
	}
}
