package com.welrefen.hongbaoshuo.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.igexin.sdk.PushConsts;
import com.welrefen.hongbaoshuo.app.base.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes what the push SDK delivers: a message counts one more unread item of its push_type
 * ("bis_hongbao" new red packet, "sys_message" system message) and is handed on to the home and
 * menu badges as MESSAGE_RECEIVED_ACTION; the client id is kept under "clientid" for login and
 * register to bind.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		SharedPreferences prefs = AppPrefs.getPreferences();
		switch (bundle.getInt(PushConsts.CMD_ACTION)) {
		case PushConsts.GET_MSG_DATA:
			String message = new String(bundle.getByteArray("payload"));
			try {
				String pushType = new JSONObject(message).optString("push_type");
				String key = "bis_hongbao".equals(pushType) ? "gethongbaocount"
						: "sys_message".equals(pushType) ? "sysmessagecount" : null;
				if (key != null) {
					prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			context.sendBroadcast(new Intent("com.hongbaojun.MESSAGE_RECEIVED_ACTION").putExtra("extras", message));
			break;
		case PushConsts.GET_CLIENTID:
			prefs.edit().putString("clientid", bundle.getString("clientid")).commit();
			break;
		}
	}
}
