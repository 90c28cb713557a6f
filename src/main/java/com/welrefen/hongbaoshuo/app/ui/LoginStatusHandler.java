/*
 * Handles the reply to the login-status query made by HongBaoTempletActivity. Any non-null success
 * body, whatever its code, counts as logged in and calls previewShownTemplet. On failure, the
 * CODE_40010 case shows the server's message and sends the user home through openHome, and other
 * failures show a generic toast. A null body, or an exception thrown in onSuccess, is sent to
 * onFailure.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginStatusHandler extends JsonHttpResponseHandler {
    final HongBaoTempletActivity activity;

    /**
     * Holds the code from the latest failure body. It stays -1 until a failure body with a code
     * arrives, and nothing in this class reads it.
     */
    private int errorCode = -1;

    LoginStatusHandler(HongBaoTempletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    	 LogUtils.log(HongBaoTempletActivity.TAG, "获取是否登录信息失败");
    	try {
    		 
    		 // A code key is required before any parsing; a null body, or one without it, gets the
    		 // generic toast. If a CODE_40010 body has no message, getString throws JSONException,
    		 // which is only printed.
    		 if (errorResponse != null&&errorResponse.has("code")) {
     			errorCode = errorResponse.getInt("code");
     			
     			if(errorCode == AppConfig.CODE_40010) {
     				 AppContext.showToast(errorResponse.getString("message")); 
     				 activity.openHome();
     			} else {
     				AppContext.showToast("获取是否登录信息失败"); 
     			}
     			
     			 Log.i(HongBaoTempletActivity.TAG, "==========onFailure===="+errorResponse.toString());
    			 
    		} else {

                AppContext.showToast("获取是否登录信息失败");     			
    		}
    		 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}   
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.i(HongBaoTempletActivity.TAG, "==========onSuccess====");
        
        try {
        	 if (response != null) {
                 
                 int code = JsonUtils.getInt(response, "code");
                 if (code == AppConfig.CODE_100) {
                	
                 }
                 LogUtils.log(HongBaoTempletActivity.TAG, "用户已登录");
                 // Runs after the code is read but regardless of its value, so a body with any
                 // code counts as logged in.
                 activity.previewShownTemplet();
            } else {
                onFailure(statusCode, headers, new Throwable(), response);
            }
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(statusCode, headers, e, response);
			
		}
    }

    @Override
    public void onFinish() {
        Log.i(HongBaoTempletActivity.TAG, "=====onFinish========:");
        super.onFinish();
    }
}
