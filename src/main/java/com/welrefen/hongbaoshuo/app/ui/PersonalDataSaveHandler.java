/*
 * Handles the reply to saving PersonalDataActivity's profile. A successful reply is read as a flat
 * user object, copied into a new UserInfo on the activity and passed to saveUser; any exception
 * there is sent to onFailure. onFailure dismisses both loading indicators and shows the server's
 * "message" or a default text. For AppConfig.CODE_40010 it opens the login screen from the
 * application context and finishes the activity.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.model.UserInfo;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;

import org.apache.http.Header;
import org.json.JSONObject;

class PersonalDataSaveHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final PersonalDataActivity activity;

	PersonalDataSaveHandler(PersonalDataActivity personalDataActivity) {
		activity = personalDataActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
		// msg is the text the catch below shows; it changes only once a "message" string has been
		// read, otherwise the default stays.
		String msg = "设置失败";
		AppContext.getInstance().dismissLoading();
		try {
			if (response == null) {
				activity.dismissLoading();
				AppContext.showToast("设置失败");
			} else {
				Log.i(PersonalDataActivity.TAG, "==========onFailure====" + response.toString());
				if (response.has("code") && response.getInt("code") == AppConfig.CODE_40010) {
					AppContext.showToast("请重新登录");
					// The login screen is started from AppContext.getInstance() rather than from
					// the activity, which is finished right after.
					Navigator.showLogin(AppContext.getInstance());
					activity.dismissLoading();
					activity.finish();
				} else {
					if (response.has("message")) {
						msg = response.getString("message");
						activity.dismissLoading();
						Log.i(PersonalDataActivity.TAG, "设置失败");
						AppContext.showToast(msg);
					} else {
						activity.dismissLoading();

						Log.i(PersonalDataActivity.TAG, "设置失败");
						AppContext.showToast("设置失败");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.dismissLoading();
			Log.i(PersonalDataActivity.TAG, "设置失败");
			AppContext.showToast(msg);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.i(PersonalDataActivity.TAG, "==========onSuccess====");
		try {
			if (response != null) {
				Log.i(PersonalDataActivity.TAG, "==========onSuccess====" + response.toString());
			}

			// Unlike LoginHandler, the fields are read from the top level of the reply, not from a
			// nested "user" object.
			activity.userInfo = new UserInfo();
			activity.userInfo.setId(JsonUtils.getString(response, "id"));
			activity.userInfo.setMobile(JsonUtils.getString(response, "mobile"));
			activity.userInfo.setNickname(JsonUtils.getString(response, "nickname"));
			activity.userInfo.setGender(JsonUtils.getString(response, "gender"));
			// Status is read as an integer and stored as its decimal string, e.g. 2 becomes "2".
			activity.userInfo.setStatus(JsonUtils.getInt(response, "status") + "");
			activity.userInfo.setAvatar(JsonUtils.getString(response, "avatar"));
			LogUtils.log(activity.userInfo.toString());
			activity.saveUser(activity.userInfo);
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
