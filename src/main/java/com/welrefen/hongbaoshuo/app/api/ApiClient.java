/*
 * Static wrapper around one shared AsyncHttpClient that the app's HTTP calls go through. init must
 * run first, since every request method dereferences client; it sets default headers, a timeout
 * and the user agent. Relative paths are joined to the configured host through baseUrlFormat,
 * while getRaw and postRaw take full URLs. The endpoint methods at the bottom build their fields
 * with params, which adds the stored login token, and each sends one GET or POST to a fixed path
 * with the caller's handler.
 */
package com.welrefen.hongbaoshuo.app.api;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.base.AppPrefs;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.client.params.ClientPNames;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

/**
 * API客户端接口：用于访问网络数据
 */
public class ApiClient
{
	/**
	 * Read from the string resource once when the class loads; init also sends it as the Host
	 * header.
	 */
	public final static String HOST = AppContext.getResString(R.string.host);

    /**
     * Base URL with a %s slot for the path; getAbsoluteUrl fills it for every relative request and
     * setBaseUrlFormat can swap it.
     */
    private static String baseUrlFormat = "http://" + AppContext.getResString(R.string.host) + "%s";

    public static final String METHOD_DELETE = "DELETE";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";

    /**
     * Cached cookie text; getCookie reloads it from the app property while it is null or empty.
     */
    private static String cookie;

	/**
	 * Shared client, null until init stores one.
	 */
	public static AsyncHttpClient client;

	/**
	 * Returns whatever init stored, or null before init.
	 */
	public static AsyncHttpClient getClient() {
		return client;
	}


	/**
	 * Cancels the requests tied to this context; true lets ones already running be interrupted.
	 */
	public static void cancelRequests(Context context) {
		client.cancelRequests(context, true);
	}

	public static void release(Context context) {
	}

    public static void delete(String url, ResponseHandlerInterface responseHandler){
        client.delete(getAbsoluteUrl(url), responseHandler);
        logRequest("DELETE " + url);
    }

	public static void get(String url, ResponseHandlerInterface responseHandler){
        client.get(getAbsoluteUrl(url), responseHandler);
        logRequest("GET " + url);
	}

	/**
	 * The params appear in the log line as well as in the request, which AsyncHttpClient sends as
	 * a query string for GET.
	 */
	public static void get(String url, RequestParams params, ResponseHandlerInterface responseHandler){
		client.get(getAbsoluteUrl(url), params, responseHandler);
		logRequest("GET " + url + "&" + params);
	}

    /**
     * Same behavior as the overload above; picked when the handler's static type is
     * JsonHttpResponseHandler.
     */
    public static void get(String url, RequestParams params, JsonHttpResponseHandler responseHandler){
        client.get(getAbsoluteUrl(url), params, responseHandler);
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

	/**
	 * The URL is used as given, with no base prefix.
	 */
	public static void getRaw(String url, ResponseHandlerInterface responseHandler){
		client.get(url, responseHandler);
		logRequest("GET " + url);
	}

	/**
	 * Each request is logged twice, under the tags BaseApi and Test.
	 */
	public static void logRequest(String message) {
		Log.d("BaseApi", message);
		LogUtils.log("Test", message);
	}

	public static void post(String url, ResponseHandlerInterface responseHandler) {
        client.post(getAbsoluteUrl(url), responseHandler);
        logRequest("POST " + url);
	}

	public static void post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        // getAbsoluteUrl runs here and again in the next call, so its debug line is written twice
        // per request.
        System.out .println("getAbsoluteApiUrl(partUrl):" + getAbsoluteUrl(url));

        client.post(getAbsoluteUrl(url), params, responseHandler);
        logRequest("POST " + url + "&" + params);
	}

    public static void post(String url,RequestParams params,JsonHttpResponseHandler handler)
    {
        System.out .println("getAbsoluteApiUrl(partUrl):" + getAbsoluteUrl(url));
        client.post(getAbsoluteUrl(url), params, handler);
        logRequest("POST " + url + "&" + params);
    }

	public static void postRaw(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		client.post(url, params, responseHandler);
		logRequest("POST " + url + "&" + params);
	}

    public static void put(String url, ResponseHandlerInterface responseHandler){
        client.put(getAbsoluteUrl(url), responseHandler);
        logRequest("PUT " + url);
    }

    public static void put(String url, RequestParams params, ResponseHandlerInterface responseHandler){
        client.put(getAbsoluteUrl(url), params, responseHandler);
        logRequest("PUT " + url + "&" + params);
    }

	/**
	 * Affects only requests made after this call; the format needs one %s for the path, and HOST
	 * keeps its value.
	 */
	public static void setBaseUrlFormat(String baseUrlFormat) {
		ApiClient.baseUrlFormat = baseUrlFormat;
	}

	/**
	 * Call once before any request; headers added here go out on every request this client makes.
	 */
	public static void init(AsyncHttpClient client) {
		ApiClient.client = client;
		ApiClient.client.addHeader("Accept-Language", Locale.getDefault().toString());
		ApiClient.client.addHeader("Host", HOST);
		ApiClient.client.addHeader("Connection", "Keep-Alive");
		// 60 * 1000 milliseconds, so a 60-second timeout.
		ApiClient.client.setTimeout(60 * 1000);
        // Lets the underlying Apache client follow redirects that lead back to a URL already
        // visited.
        ApiClient.client.getHttpClient().getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
		// The user agent is built here once, so its login uid is the one at the time of this call.
		ApiClient.setUserAgent(UserAgentBuilder.build(AppContext.getInstance()));
	}

	public static void setUserAgent(String userAgent) {
		client.setUserAgent(userAgent);
	}

    /**
     * Adds a Cookie header to the shared client for all later requests; the cached cookie field is
     * not touched.
     */
    public static void setCookie(String cookies){
        client.addHeader("Cookie",cookies);
    }

    /**
     * Resets only the cached field; the next getCookie reloads it from the app property.
     */
    public static void clearCookie(){
        cookie="";
    }

    public static String getCookie(AppContext appContext){
        // An empty string counts as unset, so after clearCookie this reads the property again.
        if(cookie==null||cookie.isEmpty()){
            cookie= appContext.getProperty("cookie");
        }
        return cookie;
    }

    /** Request parameters from name/value pairs, plus the stored login token. */
    static RequestParams params(String... pairs) {
        RequestParams params = new RequestParams();
        // Walks name/value pairs; a trailing name with no value is dropped, so params("a", "1",
        // "b") yields only a=1.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        // The token preference defaults to empty, and only a non-empty token is added, so requests
        // without a stored token carry no token field.
        String token = AppPrefs.getPreferences().getString("token", "");
        if (!token.isEmpty()) {
            params.put("token", token);
        }
        return params;
    }

    public static void checkPhone(String mobile, String type, ResponseHandlerInterface handler) {
        // Each endpoint method below builds its fields with params and sends them to one fixed
        // path with the caller's handler.
        post("/api/user/check_phone", params("mobile", mobile, "type", type), handler);
    }

    public static void verifySmsCode(String mobile, String code, ResponseHandlerInterface handler) {
        post("/api/sms/verify", params("mobile", mobile, "code", code), handler);
    }

    public static void register(String mobile, String password, String nickname, ResponseHandlerInterface handler) {
        post("/api/user/register", params("mobile", mobile, "password", password, "nickname", nickname), handler);
    }

    public static void login(String mobile, String password, String captcha, ResponseHandlerInterface handler) {
        post("/api/user/login", params("mobile", mobile, "password", password, "captcha", captcha), handler);
    }

    public static void logout(ResponseHandlerInterface handler) {
        post("/api/user/logout", params(), handler);
    }

    public static void checkLoginStatus(ResponseHandlerInterface handler) {
        get("/api/user/check_login", params(), handler);
    }

    public static void resetPassword(String mobile, String password, ResponseHandlerInterface handler) {
        post("/api/user/reset_password", params("mobile", mobile, "password", password), handler);
    }

    public static void changePassword(String oldPassword, String newPassword, ResponseHandlerInterface handler) {
        post("/api/user/change_password", params("old_password", oldPassword, "new_password", newPassword), handler);
    }

    public static void getUserInfo(ResponseHandlerInterface handler) {
        get("/api/user/info", params(), handler);
    }

    public static void updateProfile(String nickname, String gender, ResponseHandlerInterface handler) {
        post("/api/user/update", params("nickname", nickname, "gender", gender), handler);
    }

    public static void uploadAvatar(File avatar, ResponseHandlerInterface handler) {
        // Built first so the token field goes along with the file part.
        RequestParams params = params();
        try {
            params.put("avatar", avatar);
        } catch (FileNotFoundException e) {
            // A file that cannot be opened is reported as a failure with status 0 and no headers
            // or body, and no request is sent.
            handler.sendFailureMessage(0, null, null, e);
            return;
        }
        post("/api/user/avatar", params, handler);
    }

    public static void uploadClientId(String clientId, String mobile, String os, ResponseHandlerInterface handler) {
        post("/api/push/bind", params("client_id", clientId, "mobile", mobile, "os", os), handler);
    }

    public static void getAccountBalance(ResponseHandlerInterface handler) {
        get("/api/account/balance", params(), handler);
    }

    public static void checkPayPassword(String payPassword, ResponseHandlerInterface handler) {
        post("/api/paypass/verify", params("pay_password", payPassword), handler);
    }

    public static void setPayPassword(String payPassword, ResponseHandlerInterface handler) {
        post("/api/paypass/set", params("pay_password", payPassword), handler);
    }

    public static void payBalance(String channel, String accountName, String cardNo, String bank, String money,
            ResponseHandlerInterface handler) {
        // Account and amount fields are sent exactly as the caller's strings.
        post("/api/account/withdraw", params("channel", channel, "account_name", accountName, "card_no", cardNo,
                "bank", bank, "money", money), handler);
    }

    /**
     * Paging numbers become strings through "" + page, so page 2 is sent as "2".
     */
    public static void getBalanceLogs(int page, int pageSize, ResponseHandlerInterface handler) {
        get("/api/account/withdraw_logs", params("page", "" + page, "page_size", "" + pageSize), handler);
    }

    public static void getSubjects(String type, ResponseHandlerInterface handler) {
        get("/api/subjects", params("type", type), handler);
    }

    public static void getSubjectTemplates(String subjectId, ResponseHandlerInterface handler) {
        get("/api/subject/templates", params("subject_id", subjectId), handler);
    }

    /** The home banners. */
    public static void getBanners(ResponseHandlerInterface handler) {
        get("/api/banners", params(), handler);
    }

    public static void requestCharge(String channel, String amount, ResponseHandlerInterface handler) {
        post("/api/pay/charge", params("channel", channel, "amount", amount), handler);
    }

    public static void pay(String totalPrice, String num, String useBalance, String templateId, String channel,
            String payPassword, String remark, String amount, String payAmount, String orderNo,
            ResponseHandlerInterface handler) {
        // Every payment field is passed through as a string, paired in the order listed.
        post("/api/hongbao/create", params("total_price", totalPrice, "num", num, "use_balance", useBalance,
                "template_id", templateId, "channel", channel, "pay_password", payPassword, "remark", remark,
                "amount", amount, "pay_amount", payAmount, "order_no", orderNo), handler);
    }

    public static void sendShareSuccess(String id, ResponseHandlerInterface handler) {
        post("/api/hongbao/share_success", params("id", id), handler);
    }

    public static void getHongBaoList(ResponseHandlerInterface handler) {
        get("/api/hongbao/inbox", params(), handler);
    }

    public static void openHongBao(String id, ResponseHandlerInterface handler) {
        post("/api/hongbao/open", params("id", id), handler);
    }

    /**
     * Type, keyword and paging all go as fields of one GET to the records path.
     */
    public static void getRecords(String type, String keyword, int page, int pageSize, ResponseHandlerInterface handler) {
        get("/api/records", params("type", type, "keyword", keyword, "page", "" + page, "page_size", "" + pageSize),
                handler);
    }

    public static void getRecordDetail(String type, String id, ResponseHandlerInterface handler) {
        get("/api/record/detail", params("type", type, "id", id), handler);
    }

    public static void getFavorites(ResponseHandlerInterface handler) {
        get("/api/favorites", params(), handler);
    }

    public static void getFavoriteSubjects(int page, int pageSize, String categoryId, ResponseHandlerInterface handler) {
        get("/api/favorite/items", params("page", "" + page, "page_size", "" + pageSize, "category_id", categoryId),
                handler);
    }

    /**
     * ids goes as a single string field; its format is up to the caller.
     */
    public static void deleteFavoriteSubjects(String ids, ResponseHandlerInterface handler) {
        post("/api/favorite/delete", params("ids", ids), handler);
    }

    public static void getMessageList(int page, int pageSize, ResponseHandlerInterface handler) {
        get("/api/messages", params("page", "" + page, "page_size", "" + pageSize), handler);
    }

    public static void readMessage(String id, String type, String status, ResponseHandlerInterface handler) {
        post("/api/message/read", params("id", id, "type", type, "status", status), handler);
    }

    public static void feedback(String content, ResponseHandlerInterface handler) {
        post("/api/feedback", params("content", content), handler);
    }

    public static void checkVersion(ResponseHandlerInterface handler) {
        get("/api/version", params(), handler);
    }

}
