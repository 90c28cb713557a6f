// Stand-in for Getui's com.igexin.sdk.PushManager: no push service is started; initialize() gives this install a client id
// once and stores it under the app's preference "clientid", where login and register read it to bind it.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.welrefen.hongbaoshuo.app.base.AppPrefs;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        SharedPreferences prefs = AppPrefs.getPreferences();
        if (prefs.getString("clientid", "").length() == 0) {
            String clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).commit();
            Log.i("PushManager", "push stand-in: client id " + clientId);
        }
    }
}
