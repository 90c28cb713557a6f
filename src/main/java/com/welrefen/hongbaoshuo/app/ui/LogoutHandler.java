/*
 * Handles the server reply to a logout request from AccountInfoActivity. Any non-null success body
 * clears the user session, dismisses the confirmation dialog if one is set, and finishes the
 * activity, in that order. A null body, or an exception in those steps, goes to onFailure.
 * onFailure only shows a toast: the server's message for CODE_40012 and a generic logout-failed
 * text otherwise. It does not touch the session itself.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LogoutHandler extends JsonHttpResponseHandler {
    final AccountInfoActivity activity;

    /**
     * Records the code from the latest failure body. It is -1 until one arrives and is only
     * written here.
     */
    private int errorCode = -1;

    LogoutHandler(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    	 LogUtils.log(AccountInfoActivity.TAG, "退出失败");
    	try {
    		 
    		 if (errorResponse != null&&errorResponse.has("code")) {
     			errorCode = errorResponse.getInt("code");
     			
     			if(errorCode == AppConfig.CODE_40012) {
     				 AppContext.showToast(errorResponse.getString("message")); 
     			} else {
     				AppContext.showToast("退出失败"); 
     			}
     			
     			 Log.i(AccountInfoActivity.TAG, "==========onFailure===="+errorResponse.toString());
    			 
    		} else {

                AppContext.showToast("退出失败");     			
    		}
    		 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}   
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.i(AccountInfoActivity.TAG, "==========onSuccess====");
        
        try {
        	 if (response != null) {
                 
         		// The session is cleared first, so an exception from a later step reaches
         		// onFailure after the session is already gone.
         		activity.clearUserSession();
                 LogUtils.log(AccountInfoActivity.TAG, "退出成功");
                 
                 // confirmDialog can be null, so it is checked before dismissing.
                 if(activity.confirmDialog != null) {
                	 activity.confirmDialog.dismiss();
                 }
                 
         		activity.finish();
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
        Log.i(AccountInfoActivity.TAG, "=====onFinish========:");
        super.onFinish();
    }
}
