/*
 * Shows the signed-in user's message list in a pull-to-refresh list that pages forward when the
 * user pulls up from the end. initData starts the first load through loadData, which allows at
 * most one request per second and otherwise calls the message-list API with the current pageNo and
 * pageSize. MessageListHandler receives the reply: it hands successes to a background task, and on
 * failure it shows a toast and then runs a page-finish task on the UI thread. Tapping a row
 * records its position and sends a read request; markAsRead then changes that row's status and
 * opens the detail screen. A server error code of CODE_40010 logs the user out, broadcasts a
 * user-change action and closes the screen.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import async.core.task.pool.BackgroundExecutor;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.adapter.MessageAdapter;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.model.HongBaoDetail;
import com.welrefen.hongbaoshuo.app.model.HongBaoMessage;
import com.welrefen.hongbaoshuo.app.util.FastClickGuard;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息页面
 */
public class HongBaoMyMessageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Load-state codes passed to loadData and MessageListHandler and kept in refreshState;
	 * STATE_LOADING marks the first load and STATE_LOAD_MORE a pull-up page request.
	 */
	public static final int STATE_NORMAL = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_REFRESHING = 2;
	public static final int STATE_LOAD_MORE = 3;
	public static final int STATE_DONE = 4;

    /** 通知 */
    public static final int TYPE_SYSTEM = 1;
    /** 退款 */
    public static final int TYPE_REFUND = 2;
    /** 余额 */
    public static final int TYPE_BALANCE = 3;

	protected static final String TAG = HongBaoMyMessageActivity.class
			.getSimpleName();

	protected HongBaoMessage currentMessage;
	private Button titleLeftButton;
	private TextView titleText;
	private RelativeLayout titleLeftLayout;
	private Button titleRightButton;

	PullToRefreshListView messageListView;
	/**
	 * Backing list for the rows; a list-view position p maps to index p - 1 in this list.
	 */
	List<HongBaoMessage> messageList;
	MessageAdapter messageAdapter;
	private HongBaoMessage messageTemp;
	/**
	 * Position of the last row sent to readMessage, kept so markAsRead can find that row; -1 means
	 * no row has been clicked yet.
	 */
	int clickedPosition = -1;
	boolean firstLoad = true; // 是否是第一次加载
	/**
	 * The 1-based page requested next; a pull-up increments it before loading, and loadData steps
	 * it back when a load-more request is throttled.
	 */
	public int pageNo = 1;
	public int pageSize = 10;
	/**
	 * Page count from the server; 0 means unknown, which turns off the last-page check in
	 * onPullUpToRefresh.
	 */
	public int totalPages = 0;
	/**
	 * Static, so every instance of this screen shares the value; startRefresh sets STATE_LOADING
	 * and stopRefresh sets STATE_LOAD_MORE.
	 */
	public static int refreshState = STATE_NORMAL;
	/**
	 * lastRequestTime and currentTime feed the one-second throttle in loadData.
	 */
	long lastRequestTime;
	long currentTime;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mymessage;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_bt_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initViews() {
		titleLeftLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
		titleText = (TextView) findViewById(R.id.head_title_textView);
		titleLeftButton = (Button) findViewById(R.id.title_bt_left);
		titleRightButton = (Button) findViewById(R.id.title_bt_right);

		messageListView = (PullToRefreshListView) findViewById(R.id.mymessage_listview);
		// Only pulling up from the bottom triggers a refresh, so onPullUpToRefresh in the listener
		// drives paging.
		messageListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		messageListView.setOnRefreshListener(new PullRefreshListener(
				messageListView));
		messageListView.setOnItemClickListener(this);

		titleLeftLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		titleText.setText("消息中心");
		titleLeftButton.setText("");
		titleRightButton.setText("");
		titleLeftButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.back));
		messageList = new ArrayList<HongBaoMessage>();
		// 第一次进来加载初始化数据
		loadData(STATE_LOADING);
	}

	/**
	 * 获取消息列表显示的数据
	 */
	private void requestMessages(int state) {
		// The page sent is the pageNo field, not the argument. state only travels to the
		// handler.
		ApiClient.getMessageList(pageNo, pageSize, new MessageListHandler(state));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Acts only when a row was clicked (position above 0). It sets that row's status to "1",
	 * redraws the list through the adapter, then opens the detail screen for the given message;
	 * for clickedPosition 3 the changed row is messageList index 2.
	 */
	protected void markAsRead(HongBaoMessage message) {
		if (clickedPosition > 0) {
			messageList.get(clickedPosition - 1).setStatus("1");
			messageAdapter.notifyDataSetChanged();
			Navigator.showMessageDetail(this, message);
		}
	}

	/**
	 * Clears the login in AppContext, broadcasts the USER_CHANGE action so receivers can react,
	 * then closes this screen.
	 */
	protected void logoutAndExit() {
		AppContext.getInstance().logout();
		Intent intent = new Intent("com.hongbaoshuo.action.USER_CHANGE");
		sendBroadcast(intent);
		this.finish();
	}

	/**
	 * Handles the message-list response. state is the state code given to loadData, not a page
	 * number.
	 */
	class MessageListHandler extends JsonHttpResponseHandler {
		final HongBaoMyMessageActivity activity = HongBaoMyMessageActivity.this;
		public int state;

		public MessageListHandler(int state) {
			this.state = state;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable,
				JSONObject errorResponse) {
			LogUtils.log(TAG, "获取消息列表失败");
			try {
				// The error body is inspected only when it is JSON and carries "code"; a null
				// body, or one without that key, gets the generic toast.
				if (errorResponse != null && errorResponse.has("code")) {
					// CODE_40010 shows the server's own message and then logs the user out.
					if (errorResponse.getInt("code") == AppConfig.CODE_40010) {
						AppContext.showToast(errorResponse.getString("message"));
						logoutAndExit();
					} else {
						AppContext.showToast("获取消息列表失败");
					}
					Log.i(TAG,
							"==========onFailure====" + errorResponse.toString());
				} else {
					AppContext.showToast("获取消息列表失败");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Runs in finally, so the page-finish task is posted to the UI thread on every
				// failure path, including a JSONException while reading the body.
				runOnUiThread(new MyMessagePageFinishTask(this));
			}
		}

		@Override
		public void onSuccess(final int statusCode, final Header[] headers,
				final JSONObject response) {
			// Parsing is handed to BackgroundExecutor. The task receives this handler, so its
			// state code travels with the response, status code and headers.
			BackgroundExecutor.execute(new MyMessageSuccessTask(this, response,
					statusCode, headers));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtils.log(TAG, "==position===" + position);
		LogUtils.log(TAG, "点击=================getStatus===================="
				+ messageList.get(position - 1).getStatus());
		// List-view positions run one ahead of messageList, so position 1 reads index 0; the row's
		// id, type and current status are sent along with the position.
		readMessage(messageList.get(position - 1).getId(),messageList.get(position - 1).getType(),
				messageList.get(position - 1).getStatus(), position);
	}

	/**
	 * 请求消息接口
	 */
	private void readMessage(String id, String type, String status, int position) {
		// A second tap within FastClickGuard's window does nothing.
		if (FastClickGuard.isFastDoubleClick()) {
		} else {
			// Stored before the request is sent so that markAsRead can later find the row.
			clickedPosition = position;
			LogUtils.log(TAG, "发送网络请求===========================" + status);
			ApiClient.readMessage(id, type, status,
					new MyMessageResponseHandler(this));
		}
	}

	/**
	 * 解析消息对应的红包详情
	 */
	protected HongBaoDetail parseMessageDetail(JSONObject jsonObject) {
		// Copies each JSON key into the matching HongBaoDetail setter through JsonUtils.getString,
		// one key per field.
		HongBaoDetail hongBaoDetail = new HongBaoDetail();
		hongBaoDetail.setId(JsonUtils.getString(jsonObject, "id"));
		hongBaoDetail.setSendId(JsonUtils.getString(jsonObject, "send_id"));
		hongBaoDetail.setSender(JsonUtils.getString(jsonObject, "sender"));
		hongBaoDetail.setLogo(JsonUtils.getString(jsonObject, "logo"));
		hongBaoDetail.setTitle(JsonUtils.getString(jsonObject, "title"));
		hongBaoDetail.setMoney(JsonUtils.getString(jsonObject, "money"));
		hongBaoDetail.setReceiverMobile(JsonUtils.getString(jsonObject, "receiver_mobile"));
		hongBaoDetail.setStatus(JsonUtils.getString(jsonObject, "status"));
		hongBaoDetail.setSrcLink(JsonUtils.getString(jsonObject, "src_link"));
		hongBaoDetail.setBuyLink(JsonUtils.getString(jsonObject, "buy_link"));
		hongBaoDetail.setProductLink(JsonUtils.getString(jsonObject, "product_link"));
		hongBaoDetail.setSendTime(JsonUtils.getString(jsonObject, "send_time"));
		hongBaoDetail.setContent(JsonUtils.getString(jsonObject, "content"));
		hongBaoDetail.setName(JsonUtils.getString(jsonObject, "name"));
		hongBaoDetail.setType(JsonUtils.getString(jsonObject, "type"));
		return hongBaoDetail;
	}

	/**
	 * 异步请求消息列表显示的数据的成功回调结果处理
	 */
	protected HongBaoMessage parseMessage(JSONObject jsonObject) {
		// Each call builds a new message and also leaves it in messageTemp, overwriting the one
		// from the previous call.
		messageTemp = new HongBaoMessage();
		messageTemp.setId(JsonUtils.getString(jsonObject, "id"));
		messageTemp.setMessageId(JsonUtils.getString(jsonObject, "message_id"));
		messageTemp.setTitle(JsonUtils.getString(jsonObject, "title"));
		messageTemp.setContent(JsonUtils.getString(jsonObject, "content"));
		messageTemp.setStatus(JsonUtils.getString(jsonObject, "status"));
		messageTemp.setCreateTime(JsonUtils.getString(jsonObject, "create_time"));
        messageTemp.setType(JsonUtils.getString(jsonObject, "type"));
        messageTemp.setMoney(JsonUtils.getString(jsonObject, "money"));
        messageTemp.setChannel(JsonUtils.getString(jsonObject, "channel"));
        messageTemp.setArriveTime(JsonUtils.getString(jsonObject, "arrive_time"));
        messageTemp.setReason(JsonUtils.getString(jsonObject, "reason"));
		return messageTemp;
	}

	/**
	 * 开始刷新数据
	 */
	public void startRefresh() {
		// The shared state changes even when the list view is null; otherwise the refresh
		// indicator is shown and the list is disabled.
		refreshState = STATE_LOADING;
		if (messageListView != null) {
			messageListView.setRefreshing(true);
			messageListView.setEnabled(false);
		}
	}

	/**
	 * 停止刷新数据
	 */
	public void stopRefresh() {
		// MyMessageRefreshTask is posted to the list view with a 1000 ms delay; nothing is posted
		// when the view is null.
		refreshState = STATE_LOAD_MORE;
		if (messageListView != null) {
			LogUtils.log(TAG, "刷新完毕" + messageListView);
			messageListView.postDelayed(
					new MyMessageRefreshTask(this), 1000);
		}
	}

	public void loadData(int state) {
		LogUtils.log(TAG, "请求数据======");
		// Throttle: after the first load, a call within 1000 ms of lastRequestTime sends no
		// request. For example, lastRequestTime 5000 and now 5600 gives 600 < 1000, so the call
		// stops the refresh and, for a load-more, undoes the pageNo increment made in
		// onPullUpToRefresh.
		currentTime = System.currentTimeMillis();
		if (firstLoad == false
				&& (currentTime - lastRequestTime < 1000)) {
			stopRefresh();
			LogUtils.log(TAG, "1秒内结束======");
			if (state == STATE_LOAD_MORE) {
				pageNo--;
			}
		} else {
			requestMessages(state);
		}
	}

	/**
	 * 添加刷新监听器
	 */
	class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		@SuppressWarnings("unused")
		private PullToRefreshListView listView;

		public PullRefreshListener(PullToRefreshListView listView) {
			this.listView = listView;
		}

		// 下拉刷新被触发
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 更新刷新时间
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// Pulling down only refreshes the last-updated label with the current date and time
			// and logs the state; it sends no request.
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			LogUtils.log(TAG, "mState=====" + refreshState);
		}

		// 上拉加载更多被触发
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			LogUtils.log(TAG, "上拉加载中======================");
			// Advances the page first. With totalPages 3 and pageNo going from 3 to 4, the check
			// below shows the last-page toast and stops the refresh instead of loading.
			pageNo++;
			if (totalPages != 0 && pageNo > totalPages) {
				// 提示用户已经是最后一页
				AppContext.showToast("已经是最后一页", 0, 0,
						Gravity.BOTTOM);
				stopRefresh();
				return;
			}
			loadData(STATE_LOAD_MORE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics page tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
