/*
 * Reads the JSON reply to a share-success report and, on a session error, asks the owning
 * ShareSuccessService to log the user out. A null body or any exception while reading a successful
 * reply is passed to onFailure, so both paths end in the same code-based handling. Only code 40010
 * does more than log.
 */
package com.welrefen.hongbaoshuo.app.service;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply to a share-success report. onSuccess is the success path and
 * onFailure is the failure path.
 */
class ShareFeedbackHandler extends JsonHttpResponseHandler {
	final ShareSuccessService service;
	
	ShareFeedbackHandler(ShareSuccessService service) {
		super();
		this.service = service;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		LogUtils.log(ShareSuccessService.TAG, "==========onSuccess====");

		try {
			if (null!=response) {
				LogUtils.log(ShareSuccessService.TAG, response.toString());
				// getInt throws when "code" is missing or not numeric, which lands in the catch
				// below and is treated as a failure.
				int code = response.getInt("code");
				if (code==AppConfig.CODE_100) {
					String message = response.getString("message");
					LogUtils.log(ShareSuccessService.TAG, message);
				}
			
			} else {
				//提示错误
				this.onFailure(statusCode, headers, new Throwable(), response);		
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The exception itself becomes the throwable, and the possibly partial response is
			// passed along so its code can still be checked.
			this.onFailure(statusCode, headers, e, response);		
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject response) {
		LogUtils.log(ShareSuccessService.TAG, "分享成功后的反馈失败");
		try {
			// The has check sends a reply without a code, or the null body forwarded from
			// onSuccess, to the log-only branch.
			if (null!=response && response.has("code")) {
				int code = response.getInt("code");
			
				// Code 40010 logs the user out and broadcasts USER_CHANGE.
				if (code==AppConfig.CODE_40010) {
					LogUtils.log(ShareSuccessService.TAG, response.getString("message"));
				
					service.notifyUserChange();//通知用户信息变化
				} else {
					LogUtils.log(ShareSuccessService.TAG, "分享成功后的反馈失败");
				}
				LogUtils.log(ShareSuccessService.TAG, "==========onFailure===="+response.toString());
			} else {
				LogUtils.log(ShareSuccessService.TAG, "分享成功后的反馈失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();			
		}
	}
}
