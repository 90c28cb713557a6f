package com.welrefen.hongbaoshuo.app.b;

import android.content.Context;
import android.util.Log;

import com.a.a.a.ap;
import com.a.a.a.g_2;
import com.a.a.a.y;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.client.params.ClientPNames;

import java.util.Locale;

/**
 * API客户端接口：用于访问网络数据
 */
public class ApiClient
{
	public final static String HOST = AppContext.getResString(R.string.host);

    private static String baseUrlFormat = "http://" + AppContext.getResString(R.string.host) + "%s";

    public static final String METHOD_DELETE = "DELETE";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";

    private static String cookie;

	public static com.a.a.a.a_2 client;

	public static com.a.a.a.a_2 getClient() {
		return client;
	}


	public static void cancelRequests(Context context) {
		client.a(context, true);
	}

	public static void release(Context context) {
	}

    public static void delete(String url, g_2 responseHandler){
        client.f(getAbsoluteUrl(url), responseHandler);
        logRequest("DELETE " + url);
    }

	public static void get(String url, g_2 responseHandler){
        client.b(getAbsoluteUrl(url), responseHandler);
        logRequest("GET " + url);
	}

	public static void get(String url, ap params, g_2 responseHandler){
		client.b(getAbsoluteUrl(url), params, responseHandler);
		logRequest("GET " + url + "&" + params);
	}

    public static void get(String url, ap params, y responseHandler){
        client.b(getAbsoluteUrl(url), params, responseHandler);
        logRequest("GET " + url + "&" + params);
    }

    public static String getAbsoluteUrl(String partUrl)
    {
        String absoluteUrl= String.format(baseUrlFormat, partUrl);
        Log.d("BASE_CLIENT", "request:"+absoluteUrl);
        return absoluteUrl;
    }

	public static String getBaseUrlFormat() {
		return baseUrlFormat;
	}

	public static void getRaw(String url, g_2 responseHandler){
		client.b(url, responseHandler);
		logRequest("GET " + url);
	}

	public static void logRequest(String message) {
		Log.d("BaseApi", message);
		LogUtils.log("Test", message);
	}

	public static void post(String url, g_2 responseHandler) {
        client.c(getAbsoluteUrl(url), responseHandler);
        logRequest("POST " + url);
	}

	public static void post(String url, ap params, g_2 responseHandler) {
        System.out .println("getAbsoluteApiUrl(partUrl):" + getAbsoluteUrl(url));

        client.c(getAbsoluteUrl(url), params, responseHandler);
        logRequest("POST " + url + "&" + params);
	}

    public static void post(String url,ap params,y handler)
    {
        System.out .println("getAbsoluteApiUrl(partUrl):" + getAbsoluteUrl(url));
        client.c(getAbsoluteUrl(url), params, handler);
        logRequest("POST " + url + "&" + params);
    }

	public static void postRaw(String url, ap params, g_2 responseHandler) {
		client.c(url, params, responseHandler);
		logRequest("POST " + url + "&" + params);
	}

    public static void put(String url, g_2 responseHandler){
        client.d(getAbsoluteUrl(url), responseHandler);
        logRequest("PUT " + url);
    }

    public static void put(String url, ap params, g_2 responseHandler){
        client.d(getAbsoluteUrl(url), params, responseHandler);
        logRequest("PUT " + url + "&" + params);
    }

	public static void setBaseUrlFormat(String baseUrlFormat) {
		ApiClient.baseUrlFormat = baseUrlFormat;
	}

	public static void init(com.a.a.a.a_2 client) {
		ApiClient.client = client;
		ApiClient.client.a("Accept-Language", Locale.getDefault().toString());
		ApiClient.client.a("Host", HOST);
		ApiClient.client.a("Connection", "Keep-Alive");
		ApiClient.client.b(60 * 1000);
        ApiClient.client.a().getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
		ApiClient.setUserAgent(UserAgentBuilder.build(AppContext.getInstance()));
	}

	public static void setUserAgent(String userAgent) {
		client.a(userAgent);
	}

    public static void setCookie(String cookies){
        client.a("Cookie",cookies);
    }

    public static void clearCookie(){
        cookie="";
    }

    public static String getCookie(AppContext appContext){
        if(cookie==null||cookie.isEmpty()){
            cookie= appContext.getProperty("cookie");
        }
        return cookie;
    }

}
