/*
 * Handles the avatar upload reply. A body with an "avatar" key stores the URL on the activity,
 * copies it into updatedUser, calls updateUserInfo and then refreshes avatarView. Any other body,
 * or an exception along the way, goes to onFailure, which shows one toast.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.model.UserInfo;

import org.apache.http.Header;
import org.json.JSONObject;

class PersonalDataAvatarUploadHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final PersonalDataActivity activity;

	PersonalDataAvatarUploadHandler(PersonalDataActivity personalDataActivity) {
		this.activity = personalDataActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
		String msg = "上传头像失败";
		try {
			// The server text replaces the fallback only for code CODE_40012; every other error
			// body shows the fallback text.
			if (response != null && response.has("code") && response.getInt("code") == AppConfig.CODE_40012) {
				msg = response.getString("message");
				Log.i(PersonalDataActivity.TAG, "==========onFailure====" + response.toString());
			}
			AppContext.showToast(msg);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(PersonalDataActivity.TAG, msg);
			AppContext.showToast(msg);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.i(PersonalDataActivity.TAG, "==========onSuccess====");
		try {
			if (response != null && response.has("avatar")) {
				Log.i(PersonalDataActivity.TAG, "==========onSuccess====" + response.toString());
				activity.avatarUrl = response.getString("avatar");

				// updatedUser is created on demand, so updateUserInfo below always sees a non-null
				// user that carries the new avatar.
				if (activity.updatedUser == null) {
					activity.updatedUser = new UserInfo();
				}

				activity.updatedUser.setAvatar(activity.avatarUrl);
				activity.updateUserInfo();

				activity.avatarView.setAvatarUrl(activity.avatarUrl);

				Log.i(PersonalDataActivity.TAG, "上传头像成功");
			} else {
				onFailure(statusCode, headers, new Throwable(), response);
			}
		} catch (Exception e) {
			onFailure(statusCode, headers, e, response);
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		Log.i(PersonalDataActivity.TAG, "=====onFinish========:");
		super.onFinish();
	}

}
