package com.welrefen.hongbaoshuo.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.base.AppPrefs;
import com.welrefen.hongbaoshuo.app.model.UserInfo;
import com.welrefen.hongbaoshuo.app.ui.dialog.DialogFactory;
import com.welrefen.hongbaoshuo.app.ui.dialog.LoadingDialog;
import com.welrefen.hongbaoshuo.app.util.StringUtils;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * The application: global context, toasts, the loading dialog and the login state. The logged-in
 * user is kept in AppConfig's properties (user.*), the token in AppPrefs ("token").
 */
public class AppContext extends Application {

	private static AppContext instance;
	private static boolean firstRun;
	private UserInfo loginUser;
	private LoadingDialog loadingDialog;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		firstRun = AppConfig.getDefaultPreferences(this).getBoolean(AppConfig.FIRST_START_KEY, true);
		ApiClient.init(new AsyncHttpClient() {
			// loopj 1.4.8 shares one HttpContext between concurrent requests, so a request could take up another's
			// released connection and fail; each request gets a context of its own.
			@Override
			protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
					HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
				return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
						responseHandler, context);
			}
		});
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static AppContext getInstance() {
		return instance;
	}

	public static String getResString(int resId) {
		return instance.getResources().getString(resId);
	}

	public static void showToast(int resId) {
		showToast(getResString(resId));
	}

	public static void showToast(String msg) {
		showToast(msg, Toast.LENGTH_SHORT, 0, 0);
	}

	/** icon: a drawable shown left of the text, 0 for none; gravity 0 keeps the default place. */
	public static void showToast(final String msg, final int duration, final int icon, final int gravity) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(instance, msg, duration);
				if (icon != 0) {
					TextView view = new TextView(instance);
					view.setText(msg);
					view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
					toast.setView(view);
				}
				if (gravity != 0) toast.setGravity(gravity, 0, 0);
				toast.show();
			}
		});
	}

	public static void showToastWithIcon(String msg, int icon) { showToast(msg, Toast.LENGTH_SHORT, icon, 0); }

	public static boolean getBooleanPref(String key, boolean defValue) {
		return AppConfig.getDefaultPreferences(instance).getBoolean(key, defValue);
	}

	/** True until the guide has been completed (persisted by SettingsHelper.markGuideShown). */
	public static boolean isFirstRun() {
		return firstRun;
	}

	public static void setFirstRun(boolean first) {
		firstRun = first;
	}

	public static boolean hasFeature(int sdkLevel) {
		return Build.VERSION.SDK_INT >= sdkLevel;
	}

	public PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
			return new PackageInfo();
		}
	}

	public String getProperty(String key) {
		return AppConfig.getInstance(this).getProperty(key);
	}

	public boolean isLogin() {
		return !StringUtils.isEmpty(getLoginUid())
				&& !StringUtils.isEmpty(AppPrefs.getPreferences().getString("token", null));
	}

	/** The stored user; its fields are null when nobody is logged in. */
	public UserInfo getLoginUser() {
		if (loginUser == null) {
			AppConfig config = AppConfig.getInstance(this);
			UserInfo user = new UserInfo();
			user.setId(config.getProperty("user.id"));
			user.setNickname(config.getProperty("user.nickname"));
			user.setAvatar(config.getProperty("user.avatar"));
			user.setGender(config.getProperty("user.gender"));
			user.setStatus(config.getProperty("user.status"));
			user.setMobile(config.getProperty("user.mobile"));
			loginUser = user;
		}
		return loginUser;
	}

	public String getLoginUid() {
		String uid = getLoginUser().getId();
		return uid == null ? "" : uid;
	}

	/** After login or registration; the token is already in AppPrefs. */
	public void setUserInfo(UserInfo user) {
		AppConfig.getInstance(this).updateProperties(new LoginProperties(this, user));
		loginUser = null;
	}

	/** After a profile edit. */
	public void saveUserInfo(UserInfo user) {
		AppConfig.getInstance(this).updateProperties(new UserInfoProperties(this, user));
		loginUser = null;
	}


	/** Local logout; callers broadcast USER_CHANGE themselves. */
	public void logout() {
		AppConfig.getInstance(this).removeProperties("user.id", "user.nickname", "user.avatar",
				"user.gender", "user.status", "user.mobile");
		AppPrefs.getPreferences().edit().remove("token").commit();
		loginUser = null;
	}


	/** Shows the one loading dialog of the app over the given activity. */
	public void showLoading(Activity activity, String msg) {
		dismissLoading();
		loadingDialog = DialogFactory.createLoadingDialog(activity, msg);
		loadingDialog.show();
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
			}
		}
		loadingDialog = null;
	}
}
