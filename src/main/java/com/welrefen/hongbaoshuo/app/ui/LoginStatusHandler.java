package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.a.a.a.y;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginStatusHandler extends y {
    final HongBaoTempletActivity activity;

    private int errorCode = -1;

    LoginStatusHandler(HongBaoTempletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    	 LogUtils.log(HongBaoTempletActivity.TAG, "获取是否登录信息失败");
    	try {
    		 
    		 if (errorResponse != null&&errorResponse.has("code")) {
     			errorCode = errorResponse.getInt("code");
     			
     			if(errorCode == 40010) {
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
    public void a(int statusCode, Header[] headers, JSONObject response) {
        Log.i(HongBaoTempletActivity.TAG, "==========onSuccess====");
        
        try {
        	 if (response != null) {
                 
                 int code = JsonUtils.getInt(response, "code");
                 if (code == 100) {
                	
                 }
                 LogUtils.log(HongBaoTempletActivity.TAG, "用户已登录");
                 activity.openPreviousTemplet();
            } else {
                a(statusCode, headers, new Throwable(), response);
            }
		} catch (Exception e) {
			e.printStackTrace();
			a(statusCode, headers, e, response);
			
		}
    }

    @Override
    public void g() {
        Log.i(HongBaoTempletActivity.TAG, "=====onFinish========:");
        super.g();
    }
}
