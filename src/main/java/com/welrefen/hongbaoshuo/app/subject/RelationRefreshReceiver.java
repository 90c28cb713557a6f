/*
 * On each broadcast, asks the held fragment to reload with the argument "3" through that
 * fragment's own responseHandler.
 */
package com.welrefen.hongbaoshuo.app.subject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the subjects from the server on the SUBJECT_REFRESH broadcast.
 */
class RelationRefreshReceiver extends BroadcastReceiver {
	final RelationSubjectFragment fragment;

	RelationRefreshReceiver(RelationSubjectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.loadFromNetwork("3", fragment.responseHandler);
	}
}
