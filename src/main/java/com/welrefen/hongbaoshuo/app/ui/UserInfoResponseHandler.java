package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class UserInfoResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
	final LeftMenuFragment fragment;



	UserInfoResponseHandler(LeftMenuFragment leftMenuFragment)
	{
		fragment=leftMenuFragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
			JSONObject response)
	{
		LogUtils.log(fragment.TAG, "获取用户信息失败");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		Log.i(fragment.TAG, "==========onSuccess====");
		try
		{
			if (response != null)
			{
				fragment.currentUser = fragment.parseUser(response);
				fragment.updateUserView();
				AppContext.getInstance().saveUserInfo(
						fragment.currentUser);
				LogUtils.log(fragment.TAG, "更新用户信息成功");
				fragment.new UserSaveTask(fragment.getActivity(),
						fragment.currentUser, fragment.getCacheKey()).execute();
				
			}
			else
			{
				onFailure(statusCode, headers, new Throwable(), response);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			onFailure(statusCode, headers, e, response);
		}
	}

	@Override
	public void onFinish()
	{
		Log.i(fragment.TAG, "=====onFinish========:");
		super.onFinish();
	}
}
