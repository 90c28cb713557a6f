/*
 * Refreshes AccountInfoActivity's name and avatar when a USER_CHANGE broadcast arrives. It reads
 * the current login user from AppContext and does not use the intent's extras.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

class UserChangeReceiver extends BroadcastReceiver {

	final AccountInfoActivity activity;

	UserChangeReceiver(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions delivered to this receiver are ignored.
		if (intent.getAction().equals("com.hongbaoshuo.action.USER_CHANGE")) {
			LogUtils.log("====" + intent.getStringExtra("nickname"));
			this.activity.user = AppContext.getInstance().getLoginUser();
			// With no logged-in user, user becomes null and the views keep their previous
			// contents.
			if (activity.user != null) {
				// A nickname equal to the literal text "null" is shown as an empty name.
				this.activity.nameText.setText("null".equals(this.activity.user.getNickname()) ? "" : this.activity.user.getNickname());
				this.activity.avatarView.setAvatarUrl(this.activity.user.getAvatar());
			}
		}
	}
}
