/*
 * Receives the relation subject results: a JSONArray success becomes a RelationParseTask passed to
 * KJAsyncTask.execute, and a failure with a JSONObject body is shown as a toast. Unlike the other
 * handlers, this one starts from a fixed failure message.
 */
package com.welrefen.hongbaoshuo.app.subject;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;

import org.kymjs.kjframe.http.KJAsyncTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class RelationResponseHandler extends JsonHttpResponseHandler {
	final RelationSubjectFragment fragment;

	RelationResponseHandler(RelationSubjectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int errorCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		String errorMsg="获取主题人情往来失败"; //返回错误信息
		// The server's message replaces the default only when code equals AppConfig.CODE_40012. If
		// message is missing or code is not numeric, the exception is caught and logged and the
		// default is shown.
		if(errorResponse != null){
			try {
				if (errorResponse.has("code") && errorResponse.getInt("code")==AppConfig.CODE_40012) {
					errorMsg = errorResponse.getString("message");
					Log.i(RelationSubjectFragment.LOG_TAG,"==========onFailure===="+errorResponse.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(RelationSubjectFragment.LOG_TAG,errorMsg);
			}
		}
		AppContext.showToast(errorMsg);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,JSONArray jsonData) {
		synchronized (this) {
			KJAsyncTask.execute(new RelationParseTask(this, jsonData, statusCode, headers));
		}
	}
	
	@Override
	public void onFinish() {
		Log.i(RelationSubjectFragment.LOG_TAG,"=====onFinish========:");
		super.onFinish();
	}
}
