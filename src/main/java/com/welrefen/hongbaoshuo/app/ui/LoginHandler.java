/*
 * Processes the login reply for LoginActivity. On success it reads "token" and the nested "user"
 * object, builds a UserInfo on the activity and passes the token, the user and the user's balance
 * to onLoginSuccess. On failure it dismisses both the app-wide and the activity's loading
 * indicators and shows the server's message when there is one. For AppConfig.CODE_20013 it instead
 * sets captchaRequired and clears the saved login, and the finally block then refreshes captcha
 * visibility.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.model.UserInfo;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final LoginActivity activity;

	LoginHandler(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
		super.onFailure(statusCode, headers, throwable, response);
		try {
			AppContext.getInstance().dismissLoading();
			
			if (response != null) {
                // The early return below still runs the finally block, so dismissLoading is called
                // a second time, and updateCaptchaVisibility runs because captchaRequired was just
                // set.
                if (response.has("code") && response.getInt("code") == AppConfig.CODE_20013){
                    Log.i(LoginActivity.TAG, "==========onFailure====" + response.toString());
                    AppContext.showToast(response.getString("message"));
                    activity.captchaRequired = true;
                    activity.clearSavedLogin();
                    activity.dismissLoading();
                    return;
                }
                
                if (response.has("message")){
                	AppContext.showToast(response.getString("message"));
                }
             
				
			} else {
				AppContext.showToast("登录失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			activity.dismissLoading();
			// captchaRequired stays true on the activity, so every later failure, whatever its
			// code, also refreshes captcha visibility.
			if (activity.captchaRequired){
			    activity.updateCaptchaVisibility();
            }
			Log.i(LoginActivity.TAG, "登录失败");
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			if (response != null) {
				// The response carries the session token, so its body is not logged
				Log.i(LoginActivity.TAG, "==========onSuccess====");
			}
			// getString and getJSONObject throw JSONException when "token" or "user" is absent;
			// the catch then only dismisses the loading indicator, with no toast.
			String token = response.getString("token");
			JSONObject userJson = response.getJSONObject("user");
			activity.userInfo = new UserInfo();
			activity.userInfo.setId(JsonUtils.getString(userJson, "id"));
			activity.userInfo.setMobile(JsonUtils.getString(userJson, "mobile"));
			activity.userInfo.setNickname(JsonUtils.getString(userJson, "nickname"));
			activity.userInfo.setGender(JsonUtils.getString(userJson, "gender"));
			// The integer status is stored as a String by concatenation, e.g. 1 becomes "1".
			activity.userInfo.setStatus(JsonUtils.getInt(userJson, "status") + "");
			activity.userInfo.setAvatar(JsonUtils.getString(userJson, "avatar"));
			String balance = JsonUtils.getString(userJson, "balance");
			LogUtils.log(activity.userInfo.toString());
			activity.onLoginSuccess(token, activity.userInfo, balance);
		} catch (JSONException e) {
			activity.dismissLoading();
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		Log.i(LoginActivity.TAG, "=====onFinish========:");
		super.onFinish();
	}

}
