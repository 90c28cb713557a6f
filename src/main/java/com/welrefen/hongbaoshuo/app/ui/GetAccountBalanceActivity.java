/*
 * Shows the account balance screen with a paged, pull-to-refresh list of balance log entries.
 * initData requests the account info through AccountBalanceResponseHandler. The list is driven by
 * PullRefreshListener: pulling down resets page to 1 and calls loadLogs with MODE_REFRESH, and
 * pulling up advances page and calls it with MODE_LOAD_MORE. loadLogs either throttles the request
 * or hands it to fetchLogs, whose BalanceLogCallback rebuilds or extends balanceLogs and records
 * totalPages from the response. The static sState flag, set by showRefreshing and
 * finishRefreshDelayed, stops a second pull-down from starting while one is marked as refreshing.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.adapter.BalanceLogAdapter;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.model.HongBaoItem;
import com.welrefen.hongbaoshuo.app.util.FastClickGuard;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAccountBalanceActivity extends BaseActivity{
	protected static final String TAG = GetAccountBalanceActivity.class.getSimpleName();
	private RelativeLayout titleLeftLayout;
	private Button backButton;
	private TextView titleText,rightTitleText;
	/**
	 * loadLogs stamps currentTime and compares it with lastRequestTime to throttle requests made
	 * closer than 1000 ms apart.
	 */
	long currentTime; 
	long lastRequestTime;//上次请求数据成功的时间
	/**
	 * page is 1-based. A pull-up increments it before the request, and loadLogs undoes that
	 * increment when the request is throttled.
	 */
	public int page = 1;
	public int pageSize = 10;
	/**
	 * A value of 0 means the count is unknown, and in that case onPullUpToRefresh never stops at a
	 * last page.
	 */
	public int totalPages=0;//总页数
	/**以下状态用来控制加载，防止重复加载**/
	public static final int STATE_NORMAL = 0;
	public static final int STATE_REFRESH = 1;
	public static final int STATE_LOAD_MORE = 2;
	public static final int STATE_FIRST = 3;
	public static final int STATE_ERROR = 4;
	
	/**
	 * Because sState is static, every instance of this activity shares it, and it keeps its value
	 * across launches within the same process.
	 */
	public static int sState = STATE_NORMAL;
	/**
	 * The MODE_* values tell BalanceLogCallback whether to replace the list (MODE_INITIAL,
	 * MODE_REFRESH) or append to it (MODE_LOAD_MORE).
	 */
	public static final int MODE_INITIAL = 1;
	public static final int MODE_REFRESH = 2;
	public static final int MODE_LOAD_MORE = 3;
	
	boolean firstLoad = true;
	String balance = "";
	TextView moneyText;
	TextView tipText;
	TextView balanceButton;//提现按钮
	PullToRefreshListView balanceListView;
	BalanceLogAdapter balanceAdapter;
	List<HongBaoItem> balanceLogs;
	@Override
	protected int getLayoutId() {
		
		return R.layout.activity_account_balance_get;
	}
	/**
	 * Left empty because the views are set up in the initViews(Bundle) override below.
	 */
	@Override
	public void initViews() {
		
	}
	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		titleLeftLayout=(RelativeLayout) findViewById(R.id.rl_title_bt_left);
		titleText=(TextView) findViewById(R.id.head_title_textView);
		backButton=(Button) findViewById(R.id.title_bt_left);
		rightTitleText=(TextView) findViewById(R.id.title_bt_right);
		
		moneyText=(TextView) findViewById(R.id.tv_account_balance_get_money);
		balanceButton=(TextView) findViewById(R.id.tv_account_balance_get_btn);
		balanceListView=(PullToRefreshListView) findViewById(R.id.account_balance_get_listview);
		tipText=(TextView) findViewById(R.id.tv_account_balance_get_tip);
		
		titleText.setText("账户余额");
		backButton.setText("");
		backButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		rightTitleText.setVisibility(View.GONE);
		
		titleLeftLayout.setOnClickListener(this);
		
		if (NetworkUtils.getSdkVersion() > 9) {
			// 去掉滚动到边缘时出现的提示效果
			balanceListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
		// Mode.BOTH enables both pull-down and pull-up, and both are reported to the listener set
		// on the next line.
		balanceListView.setMode(PullToRefreshBase.Mode.BOTH);
		balanceListView.setOnRefreshListener(new PullRefreshListener(balanceListView));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_bt_left:
			finish();
			break;
		case R.id.tv_account_balance_get_btn:
			// FastClickGuard drops a second tap that comes in quick succession, so the withdraw
			// screen is not opened twice.
			if (!FastClickGuard.isFastDoubleClick()){
				Navigator.showWithdraw(this);
				}
			break;

		default:
			break;
		}
	}
	@Override
	public void initData() {
		fetchAccountInfo();
	}
	/**
	 * Sends the current page and pageSize. The mode travels with the callback so that the response
	 * knows whether to replace the list or append to it.
	 */
	final void fetchLogs(int mode) {
		ApiClient.getBalanceLogs(page, pageSize, new BalanceLogCallback(mode));
	}
	private void fetchAccountInfo() {
		ApiClient.getAccountBalance(new AccountBalanceResponseHandler(this));
	}
	/**
	 * Clears the login through AppContext, broadcasts the USER_CHANGE action so receivers can
	 * react, and then closes this screen. onFailure calls it on code 40010.
	 */
	protected void logout() {
		//退出当前用户
		AppContext.getInstance().logout();
		sendBroadcast(new Intent("com.hongbaoshuo.action.USER_CHANGE"));
		finish();
	}
	private HongBaoItem tempLog;
	/**
	 * Builds a fresh HongBaoItem on each call from the string fields id, channel, money, status
	 * and create_time. tempLog only holds the latest item.
	 */
	protected HongBaoItem parseBalanceLog(JSONObject json) {
		tempLog = new HongBaoItem();
		tempLog.setId(JsonUtils.getString(json, "id"));
		tempLog.setChannel(JsonUtils.getString(json, "channel"));
		tempLog.setMoney(JsonUtils.getString(json, "money"));
		tempLog.setStatus(JsonUtils.getString(json, "status"));
		tempLog.setCreateTime(JsonUtils.getString(json, "create_time"));
		return tempLog;
	}
	class BalanceLogCallback extends com.loopj.android.http.JsonHttpResponseHandler {
		final GetAccountBalanceActivity activity = GetAccountBalanceActivity.this;
		public int mode;

		public BalanceLogCallback(int mode) {
			this.mode = mode;
		}

		/**
		 * Expects a JSON object with a "data" array and a "pages" count. Each entry is parsed once
		 * for the log line and again for the list. A null response, or any exception while
		 * parsing, is routed to onFailure, so the loading state is still ended there.
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			Log.i(TAG, "==========onSuccess====");
			try {
				if (response != null) {
					JSONArray data = response.getJSONArray("data");

					totalPages = JsonUtils.getInt(response, "pages");
					// Both modes start a new list and put page back to 1. Pull-down uses
					// MODE_REFRESH, so a reload always replaces the old rows.
					if (mode == GetAccountBalanceActivity.MODE_INITIAL
							|| mode == GetAccountBalanceActivity.MODE_REFRESH) {
						balanceLogs = new ArrayList<HongBaoItem>();
						page=1;//重新初始化
					} else if (mode == GetAccountBalanceActivity.MODE_LOAD_MORE) {
						LogUtils.log(TAG,	page + "===mPage====");

					}
					for (int i = 0; i < data.length(); i++) {	
						LogUtils.log(TAG,parseBalanceLog( data.getJSONObject(i)).toString());

						if (data.getJSONObject(i) != null) {			
							balanceLogs.add(parseBalanceLog(data.getJSONObject(i)));
						}
					}
					LogUtils.log(TAG, "getBalanceLogcats" + balanceLogs);
					// A non-empty list is handed to ListUpdateRunnable. An empty one hides the tip
					// and ends the loading state instead. All of these run on the UI thread
					// because they touch views.
					if (balanceLogs != null && balanceLogs.size() > 0) {					
						runOnUiThread(new ListUpdateRunnable(this));
						LogUtils.log(TAG, "获取提现明细列表成功");
					} else {
						//加载数据结束
						runOnUiThread(new HideTipRunnable(this));
						runOnUiThread(new LoadFinishRunnable(this));
					}
				} else {
					onFailure(statusCode, headers, new Throwable(), response);
				}
			} catch (Exception e) {
				e.printStackTrace();
				onFailure(statusCode, headers, e, response);
			}

		}

		@Override
		public void onFinish() {
			Log.i(TAG, "=====onFinish========:");
			super.onFinish();
		}

		/**
		 * Code AppConfig.CODE_40010 shows the server's message and logs out. Any other code, or no
		 * code at all, shows a generic failure toast. The finally block ends the loading state
		 * even if reading the response throws.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject response) {
			LogUtils.log(TAG, "获取提现明细失败");
			try {
				if(response!=null&&response.has("code")){
					if(response.getInt("code")==AppConfig.CODE_40010){
						AppContext.showToast(response.getString("message"));
						logout();//退出登陆
					}else{
						AppContext.showToast( "获取提现明细失败");
					}
					Log.i(TAG, "==========onFailure====" + response.toString());
				}else{
					AppContext.showToast( "获取提现明细失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				runOnUiThread(new LoadFinishRunnable(this));
			}		
		}
	}

	private boolean checkNetwork() {
		boolean isConnected = true;
		if (!NetworkUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.tip_no_internet);
			isConnected = false;
		}
		return isConnected;
	}
	class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		private PullToRefreshListView listView;

		public PullRefreshListener(PullToRefreshListView listView) {
			this.listView = listView;
		}

		/**
		 * Stamps the current date and time as the last-updated label, then starts a refresh only
		 * when sState is not already STATE_REFRESH.
		 */
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			LogUtils.log(TAG, "mState=====" + sState);
			// Do work to refresh the list here.
			if (sState != STATE_REFRESH) {
				showRefreshing();
				LogUtils.log(TAG,
						"下拉刷新中======================");
				page = 1;
				loadLogs(MODE_REFRESH);
			}

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			LogUtils.log(TAG, "上拉加载中======================");
			// Example: with page 3 and totalPages 3, page becomes 4, which exceeds 3, so the
			// last-page toast shows and no request is sent.
			page += 1;
			if (totalPages != 0 && page > totalPages) {
			   AppContext.showToast("已经是最后一页",0,0,Gravity.BOTTOM);
				finishRefreshDelayed();
			} else {
				loadLogs(MODE_LOAD_MORE);
			}

		}

	}
	//状态显示
	public void showRefreshing() {
		// Marks the refresh as running and disables the list so that the user cannot pull again
		// meanwhile.
		sState = STATE_REFRESH;
		if (balanceListView != null) {
			balanceListView.setRefreshing(true);
			balanceListView.setEnabled(false);
		}

	}

	/**
	 * Setting STATE_FIRST lifts the pull-down guard. After 1000 ms, PullRefreshRunnable runs on
	 * the list.
	 */
	public void finishRefreshDelayed() {
		sState = STATE_FIRST;
		if (balanceListView != null) {
			LogUtils.log(TAG, "刷新完毕" + balanceListView);
			balanceListView.postDelayed(new PullRefreshRunnable(this), 1000);
		}
	}
	//拉取数据
	public void loadLogs(int mode){

		LogUtils.log(TAG, "请求数据======");
		currentTime = System.currentTimeMillis();

		// Once firstLoad is false, a call within 1000 ms of lastRequestTime sends nothing.
		// Example: lastRequestTime 5000 and currentTime 5400 give 400 < 1000, so the request is
		// skipped, and in MODE_LOAD_MORE page drops back by one to undo the pull-up's increment.
		if (!firstLoad && (currentTime - lastRequestTime < 1000)) {
			finishRefreshDelayed();			
			LogUtils.log(TAG, "1秒内结束======");
			if (mode == MODE_LOAD_MORE) {
				page--;
			}
		} else {
			fetchLogs(mode);					
		}
	}
	/**
	 * The MobclickAgent onResume/onPause pair lets the analytics session cover the time this
	 * screen is in front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


}
