// Stand-in for MobTech SMSSDK's cn.smssdk.SMSSDK: getVerificationCode asks the app's own backend (POST /sms/send on the
// app's R.string.host) to make and keep a fresh code for the phone; the backend logs the code, as no SMS is sent.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welrefen.hongbaoshuo.app.R;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {

    private static final String TAG = "SMSSDK";
    private static final int EVENT_GET_VERIFICATION_CODE = 2;
    private static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;
    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
    private static Context appContext;

    /**
     * The appKey and appSecret arguments are ignored in this stub, whereas SMSSDK uses them to
     * register the app with MobTech's service.
     */
    public static void initSDK(Context context, String appKey, String appSecret) {
        appContext = context.getApplicationContext();
    }

    public static void registerEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.add(handler);
        }
    }

    public static void unregisterAllEventHandler() {
        synchronized (handlers) {
            handlers.clear();
        }
    }

    public static void getVerificationCode(String country, final String phone) {
        String url = "http://" + appContext.getString(R.string.host) + "/sms/send";
        Log.i(TAG, "verification code for +" + country + " " + phone + " requested from " + url + " (the backend logs the code)");
        // Only the phone goes to the backend, and the country appears only in the log line; SMSSDK
        // sends the code to that number in the given country.
        new AsyncHttpClient().post(url, new RequestParams("mobile", phone), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                Log.i(TAG, "code sent to " + phone + ": HTTP " + statusCode);
                afterEvent(RESULT_COMPLETE, Boolean.TRUE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                Log.w(TAG, "code for " + phone + " not sent: HTTP " + statusCode, error);
                afterEvent(RESULT_ERROR, error);
            }
        });
    }

    private static void afterEvent(int result, Object data) {
        List<EventHandler> copy;
        synchronized (handlers) {
            copy = new ArrayList<EventHandler>(handlers);
        }
        for (EventHandler handler : copy) {
            handler.afterEvent(EVENT_GET_VERIFICATION_CODE, result, data);
        }
    }
}
