package com.welrefen.hongbaoshuo.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.MoneyUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MenuBroadcastReceiver extends BroadcastReceiver {
	final LeftMenuFragment fragment;

	MenuBroadcastReceiver(LeftMenuFragment leftMenuFragment)
	{
		fragment=leftMenuFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.hongbaoshuo.action.LOGOUT")) {
			// 登出时不做处理
			
		} else if (action.equals("com.hongbaoshuo.action.USER_CHANGE")) {
			fragment.refreshUser(true);
		} else if (action.equals("com.hongbaoshuo.action.BALANCE_CHANGE")) {
			fragment.notLoggedIn = false;
			fragment.updateLoginState();
			String balance = intent.getStringExtra("balance");
			fragment.balanceButton.setText("余额 "
					+ MoneyUtils.formatYuan(balance, 2));
		}
		
		// 推送消息
		else if ("com.hongbaojun.MESSAGE_RECEIVED_ACTION".equals(intent.getAction()))
		{

			Bundle bundle = intent.getExtras();
			String messge = bundle.getString("extras");
			JSONObject jsonObject=null;
			try {
				jsonObject=new JSONObject(messge);
			} catch (JSONException e) {
				e.printStackTrace();
				try {
					jsonObject=new JSONObject(messge);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			
			if (jsonObject!=null)
			{
				String push_type ="";
				try {
					push_type = jsonObject.getString("push_type");
					if ("sys_message".equals(push_type))
					{
						LogUtils.log(fragment.TAG, "左边栏收到推送的穿透消息：" + push_type);
						fragment.updateUnreadBadge();
					}
					else
					{
						LogUtils.log(fragment.TAG, "sXXXXXXXXXXXXXXXXXXXXX");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
		}

	}

}
