package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;
import android.view.View;

import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.MoneyUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BalanceResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
	final LeftMenuFragment fragment;
	private int errorCode=-1;

	BalanceResponseHandler(LeftMenuFragment leftMenuFragment)
	{
		fragment=leftMenuFragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
			JSONObject response)
	{
		LogUtils.log(fragment.TAG, "获取账户余额失败");
		try
		{
			if (response != null)
			{

				if (response.has("code"))
				{
					errorCode = response.getInt("code");
					if (errorCode == AppConfig.CODE_40010)
					{
						fragment.refreshAfterLogout();

					}

					Log.i(fragment.TAG, "==========onFailure===="
							+ response.toString());
				}
			}
			fragment.balanceButton.setVisibility(View.GONE);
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
				LogUtils.log(fragment.TAG, "获取账户余额成功");
				fragment.balanceButton.setVisibility(View.VISIBLE);
				fragment.balanceButton.setText("余额 "
						+ MoneyUtils.formatYuan(
								JsonUtils.getString(response, "balance"), 2));
				Log.i(fragment.TAG, "==========onSuccess====" + response.toString());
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
