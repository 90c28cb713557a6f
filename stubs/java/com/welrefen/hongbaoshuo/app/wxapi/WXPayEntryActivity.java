// Stand-in for the Ping++ payment activity (reached as <package>.wxapi.WXPayEntryActivity with the charge in the extra
// "com.pingplusplus.android.PaymentActivity.CHARGE"). A billing service: it answers pay_result "cancel" (not paid). Only a
// test's own call to setPaidForTest(true) makes it tell the backend replacement the charge was paid (POST /pingpp/pay) and
// answer "success".
package com.welrefen.hongbaoshuo.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welrefen.hongbaoshuo.app.R;

import org.apache.http.Header;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity {

    private static final String TAG = "WXPayEntryActivity";
    private static boolean paidForTest;

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!paidForTest) {
            answer("cancel");
            return;
        }
        String chargeId;
        try {
            chargeId = new JSONObject(getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")).getString("id");
        } catch (Exception e) {
            Log.w(TAG, "no charge id", e);
            answer("fail");
            return;
        }
        String url = "http://" + getString(R.string.host) + "/pingpp/pay";
        new AsyncHttpClient().post(url, new RequestParams("charge_id", chargeId), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                answer("success");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                Log.w(TAG, "payment not recorded: HTTP " + statusCode, error);
                answer("fail");
            }
        });
    }

    private void answer(String payResult) {
        Log.i(TAG, "payment stand-in answers " + payResult);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", payResult));
        finish();
    }
}
