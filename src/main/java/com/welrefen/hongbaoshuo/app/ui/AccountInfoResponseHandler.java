package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AccountInfoResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
	final LeftMenuFragment fragment;
	private int errorCode=-1;

	AccountInfoResponseHandler(LeftMenuFragment leftMenuFragment)
	{
		fragment=leftMenuFragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
			JSONObject response)
	{
		LogUtils.log(fragment.TAG, "获取账户信息失败");
		try
		{
			if (response != null)
			{

				if (response.has("code"))
				{
					errorCode = response.getInt("code");
					if (errorCode == AppConfig.CODE_40010)
					{
						AppContext.showToast("亲,您需要先登录哦~");
						
						
						
						fragment.refreshAfterLogout();

					}
					else
					{
						AppContext.showToast("获取账户信息失败");
					}
					Log.i(fragment.TAG, "==========onFailure===="
							+ response.toString());
				}
				else
				{

					
					AppContext.showToast("获取账户信息失败");
				}
			}
			else
			{

				AppContext.showToast("获取账户信息失败");
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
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
				AppContext.getInstance().saveUserInfo(
						fragment.currentUser);
				LogUtils.log(fragment.TAG, "更新用户信息成功");
				fragment.new UserSaveTask(fragment.getActivity(),
						fragment.currentUser, fragment.getCacheKey()).execute();
				Navigator.showAccountInfo(fragment.getActivity(),
						fragment.currentUser);
				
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
