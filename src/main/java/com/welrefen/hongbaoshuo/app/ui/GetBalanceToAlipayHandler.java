/*
 * Handles the balance query reply in GetBalanceToAlipayActivity. onSuccess stores the "balance"
 * string and the "is_set_pass" int on the activity. When the balance is non-empty, it writes the
 * formatted balance with a 元 suffix into balanceText and selects the "alipay" account type. A null
 * reply or an exception goes to onFailure. onFailure shows a fixed toast, or for CODE_40010 the
 * server's message followed by activity.logout().
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.MoneyUtils;
import com.welrefen.hongbaoshuo.app.util.StringUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class GetBalanceToAlipayHandler extends JsonHttpResponseHandler
{
    final GetBalanceToAlipayActivity activity;

    GetBalanceToAlipayHandler(GetBalanceToAlipayActivity activity)
    {
        this.activity=activity;
    }

    //加载失败
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response)
    {
        LogUtils.info(GetBalanceToAlipayActivity.TAG, "获取账户余额失败");
        try
        {
            // A null reply, or one with no "code", gets the fixed toast and is not logged.
            if (response == null || !response.has("code"))
            {
                AppContext.showToast("获取账户余额失败");
            }
            else
            {
                // getInt runs only after has("code") has passed.
                if (response.getInt("code") == AppConfig.CODE_40010)
                { //登录过期
                    AppContext.showToast(response.getString("message"));
                    activity.logout();
                }
                else
                {
                    AppContext.showToast("获取账户余额失败");
                }
                Log.i(activity.TAG, "==========onFailure====" + response.toString());
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    //加载成功
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        Log.i(activity.TAG, "==========onSuccess====");
        try
        {
            if (response != null)
            {
                activity.balance = JsonUtils.getString(response, "balance");
                // is_set_pass is read as an int in the same step as the balance, before any check.
                activity.isSetPass = JsonUtils.getInt(response, "is_set_pass");

                // balance and isSetPass are stored before this check, so they change even when an empty
                // balance leaves the text and account type untouched.
                if (!StringUtils.isEmpty(activity.balance))
                {
                    Log.i(GetBalanceToAlipayActivity.TAG, "==========onSuccess====" + response.toString());
                    LogUtils.info(GetBalanceToAlipayActivity.TAG, "余额:" + activity.balance);
                    // MoneyUtils.formatAmount receives the stored balance string and 2, and "元" is
                    // appended to its result.
                    activity.balanceText.setText(MoneyUtils.formatAmount(activity.balance, 2)+"元");
                    // The account type is set only on this non-empty path; an empty balance leaves
                    // the previous account type in place.
                    activity.setAccountType("alipay");
                    LogUtils.info(GetBalanceToAlipayActivity.TAG, "查询余额成功");
                }
            }
            else
            {
                // Only a null reply is treated as failure here; a non-null reply with an empty
                // balance produces no toast.
                onFailure(statusCode, headers, new Throwable(), response);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // An exception from the view updates still shows the failure toast, even though
            // balance and isSetPass already hold the new values.
            onFailure(statusCode, headers, e, response);
        }

    }

    @Override
    public void onFinish()
    {
        Log.i(activity.TAG, "=====onFinish========:");
        super.onFinish();
    }
}
