package com.welrefen.hongbaoshuo.app.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.base.AppPrefs;
import com.welrefen.hongbaoshuo.app.base.BaseFragment;
import com.welrefen.hongbaoshuo.app.cache.FileCache;
import com.welrefen.hongbaoshuo.app.model.UserInfo;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.welrefen.hongbaoshuo.app.widget.AvatarView;
import com.welrefen.hongbaoshuo.app.widget.BadgeView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class LeftMenuFragment extends BaseFragment {
	public static String dataKey = "HongBaoLeftFragment_data";

	private Button loginButton,usernameButton;
	Button balanceButton;
	private Button messageCountButton,messageButton;
	private Button favoriteButton;
	private Button recordButton;
	private Button moreButton;
	private LinearLayout unloginLayout;
	private RelativeLayout messageLayout;
	private UserInfo parsedUser; // 从json解析出来的json对象
	UserInfo currentUser; // 当前使用的user对象

	private SharedPreferences prefs;
	private View rootView;// 根布局对象

	// 列表对象
	private List<UserInfo> users = null;

	protected int unreadMessageCount = 0; // 保存未读消息条数
	private static org.kymjs.kjframe.KJBitmap objectCache = new org.kymjs.kjframe.KJBitmap();
	private Context context;
	private long refreshing;
	private AsyncTask<String, Void, UserInfo> loadTask;// 异步线程
	protected static final String TAG = LeftMenuFragment.class.getSimpleName();
	boolean notLoggedIn;// 标记是否已经登录

	private AvatarView avatarView;

	private BadgeView badge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter mFilter = new IntentFilter("com.hongbaoshuo.action.LOGOUT");
		mFilter.addAction("com.hongbaoshuo.action.USER_CHANGE");
		mFilter.addAction("com.hongbaoshuo.action.BALANCE_CHANGE");
		mFilter.addAction("com.hongbaojun.MESSAGE_RECEIVED_ACTION");
		getActivity().registerReceiver(receiver, mFilter);
	}

	protected void updateUnreadBadge() {
		
		unreadMessageCount=prefs.getInt("sysmessagecount", 0);
		
		if (unreadMessageCount != 0) {
			LogUtils.log(TAG,"显示未读消息图标");

			if (unreadMessageCount > 99) {
				badge.setText("99+");
			} else {
				badge.setText(unreadMessageCount + "");
			}
			badge.setTextSize(12);
			badge.setBadgePosition(Gravity.CENTER);
			badge.setTextColor(getResources().getColor(R.color.bg_headbar));
			badge.setBadgeBackgroundColor(getResources().getColor(R.color.bg_gethongbaocount));			
			badge.show();
		
		}
	}
	
	// 广播接收者：登出、用户变更、余额变更和推送消息

	private final BroadcastReceiver receiver = new MenuBroadcastReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_menu, container, false);
		context = container.getContext();
		// 初始化注解控制器
		butterknife.ButterKnife.inject(this, rootView);
		prefs=AppPrefs.getPreferences();
		bindViews(rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 加载用户信息
		refreshUser(true);

		currentUser = AppContext.getInstance().getLoginUser();
		updateUserView();
		loadUserData();
	}

	/**
	 * 注册事件监听
	 */
	@Override
	public void bindViews(View view) {
		// 用户登录相关UI显示
		unloginLayout = (LinearLayout) view.findViewById(R.id.user_unlogin);
		avatarView = (AvatarView) view.findViewById(R.id.iv_login);
		loginButton = (Button) view.findViewById(R.id.login);
		usernameButton = (Button) view.findViewById(R.id.username);
		balanceButton = (Button) view.findViewById(R.id.accountbalance);
		favoriteButton = (Button) view.findViewById(R.id.account_hongbao_favorite);
		recordButton = (Button) view.findViewById(R.id.account_hongbao_record);
		messageButton = (Button) view.findViewById(R.id.account_hongbao_mymessage);
		messageCountButton = (Button) view.findViewById(R.id.account_hongbao_mymessage_count);
		messageLayout=(RelativeLayout) view.findViewById(R.id.rl_mymessage);
		moreButton = (Button) view.findViewById(R.id.menu_more);

		badge = new BadgeView(context, messageCountButton);

		//显示消息提示
		unreadMessageCount=prefs.getInt("sysmessagecount", 0);
		
		
		if(unreadMessageCount!=0){
			
			updateUnreadBadge();
		}
			
		
		
		// 对各个按钮注册监听事件
		loginButton.setOnClickListener(new LoginButtonClickListener(this));
		avatarView.setOnClickListener(this);
		unloginLayout.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		moreButton.setOnClickListener(this);
	}

	@Override
	public void loadUserData() {
		// 获取账户余额
		fetchBalance(true);
	}

	/**
	 * 获取账户余额
	 */
	private void fetchBalance(boolean login) {
			ApiClient.getAccountBalance(balanceHandler);	
		
	}

	@SuppressLint("CommitTransaction")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_unlogin:
			// 获取账户信息请求
			fetchAccountInfo();
			break;
		case R.id.iv_login:
			// 获取账户信息请求
			fetchAccountInfo();

			break;

		case R.id.account_hongbao_favorite:

			if (AppContext.getInstance().isLogin()) {
				openFavorites();
			} else {

				AppContext.showToast("您未登录或登录信息已过期，请先登录");
			}

			break;
		case R.id.account_hongbao_record:

			if (AppContext.getInstance().isLogin()) {
				openRecords();
			} else {
				AppContext.showToast("您未登录或登录信息已过期，请先登录");
			}

			break;
			
		case R.id.rl_mymessage:	
			
			if (AppContext.getInstance().isLogin()) {
				openMessages();
			} else {

				AppContext.showToast("您未登录或登录信息已过期，请先登录");
			}
	
			  break;

		case R.id.menu_more:
			Navigator.showMore(getActivity());
			break;
		}

	}



	/**
	 * 查看收藏
	 */
	private void openFavorites() {
		if (!checkNetwork()) {
			return;
		}
		Navigator.showFavorites(getActivity());
	}

	
	/**
	 * 查看我的消息
	 */
	private void openMessages() {
		if (!checkNetwork()) {
			return;
		}
		prefs.edit().putInt("sysmessagecount", 0).commit();

		if(badge!=null){
			badge.hide();
		}
		Navigator.showMessages(getActivity());
	}
	/**
	 * 查看红包历史记录
	 */
	private void openRecords() {
		if (!checkNetwork()) {
			return;
		}
		Navigator.showRecords(getActivity());
	}

	/**
	 * 检查网络是否可用，不可用时给出提示
	 */
	private boolean checkNetwork() {
		boolean result = true;
		if (!NetworkUtils.isNetworkAvailable()) {

			AppContext.showToast(R.string.tip_no_internet);

			result = false;
		}
		return result;
	}

	/**
	 * 从服务器获取用户账号信息
	 */
	private void fetchAccountInfo() {
		if (!checkNetwork()) {
			return;
		}

			ApiClient.getUserInfo(accountInfoHandler);

	}

	/**
	 * 更新用户登录状态
	 */
	protected void refreshAfterLogout() {
		AppContext.getInstance().logout();
		refreshUser(true);
	}

	void refreshUser(boolean load) {
		if (AppContext.getInstance().isLogin()) {
			notLoggedIn = false;
			String cacheKey = getCacheKey();
			if (load || NetworkUtils.isNetworkAvailable()
					&& !FileCache.exists(getActivity(), cacheKey)) {
				fetchUserInfo();
			} else {
				loadCachedUser(cacheKey);
			}
		} else {
			notLoggedIn = true;
		}

		updateLoginState();
	}

	final void updateLoginState() {
		if (notLoggedIn) {
			avatarView.setImageResource(R.drawable.login);
			usernameButton.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			balanceButton.setVisibility(View.GONE);

		} else {
			usernameButton.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.GONE);
			balanceButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 异步加载缓存用户信息
	 */
	private void loadCachedUser(String cacheKey) {
		cancelLoadTask();
		loadTask = new CachedUserLoadTask(getActivity()).execute(cacheKey);
	}

	/**
	 * 用户信息异步线程，继承了AsyncTask
	 */
	private class CachedUserLoadTask extends AsyncTask<String, Void, UserInfo> {
		private final WeakReference<Context> contextRef;

		private CachedUserLoadTask(Context context) {
			contextRef = new WeakReference(context);
		}


		protected UserInfo readUserFromCache(String... params) {
			Serializable serializable = FileCache.loadObject(
					contextRef.get(), params[0]);
			return serializable == null ? null : (UserInfo) serializable;
		}


		protected void onUserLoaded(UserInfo user) {
			super.onPostExecute(user);
			if (user != null) {
				currentUser = user;
				updateUserView();
			}
		}

		@Override
		protected UserInfo doInBackground(String... params) {
			return readUserFromCache(params);

		}

		@Override
		protected void onPostExecute(UserInfo result) {
			onUserLoaded(result);
		}
	}

	/**
	 * 用户信息异步线程，继承了AsyncTask
	 */
	class UserSaveTask extends AsyncTask<Void, Void, Void> {
		private final WeakReference<Context> contextRef;

		private final Serializable user;

		private final String cacheKey;


		UserSaveTask(Context context, Serializable user, String key) {
			contextRef = new WeakReference<Context>(context);
			this.user = user;
			this.cacheKey = key;
		}


		protected Void saveUser(Void... params) {
			FileCache.saveObject(contextRef.get(), user,
					cacheKey);
			return null;
		}

		@Override
		protected Void doInBackground(Void... params) {
			return saveUser(params);
		}

	}


	final void updateUserView() {
		if (currentUser != null) {
			avatarView.setAvatarUrl(currentUser.getAvatar());
			usernameButton.setText(  "null"
					.equals(currentUser.getNickname()) ? "" : currentUser.getNickname());
		}

	}

	private void cancelLoadTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	final String getCacheKey() {
		return "my_information" + AppContext.getInstance().getLoginUid();
	}

	/**
	 * 获取用户信息
	 */
	private void fetchUserInfo() {
		AppContext.getInstance().getLoginUid();

		ApiClient.getUserInfo(userInfoHandler);

	}

	protected UserInfo parseUser(JSONObject data) {
		parsedUser = new UserInfo();
		parsedUser.setId(JsonUtils.getString(data, "id"));
		parsedUser.setMobile(JsonUtils.getString(data, "mobile"));

		parsedUser.setNickname(JsonUtils.getString( data, "nickname"));
		parsedUser.setGender(JsonUtils.getString( data, "gender"));
		parsedUser.setStatus(String.valueOf( JsonUtils.getInt(data, "status")));
		parsedUser.setAvatar(JsonUtils.getString( data, "avatar"));
		return parsedUser;
	}

	private final com.loopj.android.http.JsonHttpResponseHandler accountInfoHandler = new AccountInfoResponseHandler(
			this);

	private final com.loopj.android.http.JsonHttpResponseHandler balanceHandler = new BalanceResponseHandler(
			this);

	private final com.loopj.android.http.JsonHttpResponseHandler userInfoHandler = new UserInfoResponseHandler(
			this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		fetchBalance(true);
		
		if(badge!=null){
			badge.hide();
			updateUnreadBadge();
		}
			
		
		com.umeng.analytics.MobclickAgent.onResume(context); 
	}
	
	@Override
	public void onPause(){
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(context);
	}

}
