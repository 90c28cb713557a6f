/*
 * Shows the user's favorite subjects for one category, named by the "name" and "category_id"
 * intent extras, in a pull-to-refresh grid. Pulling down reloads from page 1 and pulling up
 * fetches the next page, both through ApiClient.getFavoriteSubjects. Successful responses go to a
 * FavoriteListTask on ThreadPool, and failures post a FavoritePageFinishTask to the UI thread. A
 * long press enters an edit mode in which the adapter tracks selected positions and the delete bar
 * sends their ids to ApiClient.deleteFavoriteSubjects. initData reads the views that initViews
 * finds, so it must run after it.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import async.task.thread.pool.ThreadPool;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.adapter.HongbaoGridAdapter;
import com.welrefen.hongbaoshuo.app.adapter.HongbaoGridAdapter.GridViewHolder;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.model.SubjectItem;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HongBaoFavoriteDetailActivity extends BaseActivity {
	protected static final String TAG = HongBaoFavoriteDetailActivity.class.getSimpleName();
	private TextView titleView;
	private Button leftButton;
	private TextView rightText;
	private RelativeLayout titleLeftLayout;
	private String title = "";
	private String mUnusedText;
	private RelativeLayout deleteLayout;
	private String categoryId = "";

	/**
	 * True from a long press until resetEditMode; while set, taps don't open subjects and pulling
	 * is disabled.
	 */
	private boolean isEditMode = false;
	/**
	 * Flipped by the right title button; resetEditMode clears it.
	 */
	private boolean isAllSelected = false;

	PullToRefreshGridView refreshGridView;
	List<SubjectItem> items;
	private List<SubjectItem> selectedItems;
	HongbaoGridAdapter adapter;
	/**
	 * 1-based page sent with each request; set to 1 on pull-down, raised before load-more, and
	 * lowered again if that load-more is throttled.
	 */
	public int page = 1;
	public int pageSize = 10;
	/**
	 * 0 means the page count is unknown, which skips the last-page check in onPullUpToRefresh.
	 */
	public int totalPages = 0;
	/**
	 * While true, loadPage skips its one-second throttle.
	 */
	boolean isFirstLoad = true;
	/**
	 * Static, so it is shared by every instance of this activity; a pull-down is ignored while it
	 * equals STATE_REFRESHING.
	 */
	public static int mState = 0;
	private SubjectItem mCurrentItem;

	public static final int STATE_NONE = 0;
	public static final int STATE_REFRESHING = 1;
	public static final int STATE_LOAD_MORE = 2;
	public static final int STATE_DONE = 3;
	public static final int STATE_ERROR = 4;

	public static final int ACTION_FIRST_LOAD = 1;
	public static final int ACTION_REFRESH = 2;
	public static final int ACTION_LOAD_MORE = 3;

	/**
	 * loadPage drops any request made less than 1000 ms after this time.
	 */
	long lastRequestTime;
	long requestTime;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_favoritedetail;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void initViews() {
		titleLeftLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
		titleView = (TextView) findViewById(R.id.head_title_textView);
		leftButton = (Button) findViewById(R.id.title_bt_left);
		rightText = (TextView) findViewById(R.id.title_bt_right);
		deleteLayout = (RelativeLayout) findViewById(R.id.rl_favorite_delete);
		// The launching intent must carry extras, or getExtras() returns null here.
		title = getIntent().getExtras().getString("name");
		categoryId = getIntent().getExtras().getString("category_id");
		titleLeftLayout.setOnClickListener(this);
		rightText.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		refreshGridView = (PullToRefreshGridView) findViewById(R.id.subject_grid_favorite);
		// Over-scroll is switched off only when NetworkUtils reports an SDK version above 9.
		if(NetworkUtils.getSdkVersion() > 9){
			refreshGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	
        refreshGridView.getRefreshableView().setSelector(android.R.color.transparent);
		// BOTH enables pull-down refresh and pull-up paging; edit mode switches it to DISABLED and
		// resetEditMode restores it.
		refreshGridView.setMode(Mode.BOTH);
		refreshGridView.setOnRefreshListener(new PullRefreshListener(refreshGridView));
		refreshGridView.setOnItemClickListener(new ItemClickListener());
		refreshGridView.getRefreshableView().setOnItemLongClickListener(new ItemLongClickListener());
	}

	@Override
	public void initData() {
		titleView.setText(title);
		leftButton.setText("");
		rightText.setVisibility(View.GONE);
		leftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		selectedItems = new ArrayList<SubjectItem>();
		// The first request uses page 1, the field's initial value.
		loadPage(ACTION_FIRST_LOAD);
	}

	class ItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes items directly, so items must match the adapter's order.
			if (!isEditMode) {
				if (checkNetwork()) {
					Navigator.openSubject(HongBaoFavoriteDetailActivity.this, items.get(position).getSubjectId(), items.get(position).getSubjectName(), items.get(position).getTemplateId());
				}
			}
		}
	}

	class ItemLongClickListener implements OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

			// The row's tag must be a HongbaoGridAdapter.GridViewHolder; the checkbox is shown and
			// checked on this row directly.
			GridViewHolder holder = (GridViewHolder) view.getTag();
			// Only the first long press enters edit mode; returning true consumes the press so no
			// item click follows it.
			if (!isEditMode) {
				isEditMode = true;
				refreshGridView.setMode(Mode.DISABLED);
				holder.checkBox.setVisibility(View.VISIBLE);
				adapter.setEditMode(isEditMode);
				leftButton.setText("取消");
				rightText.setVisibility(View.VISIBLE);
				deleteLayout.setVisibility(View.VISIBLE);
				rightText.setText("全选");
				leftButton.setBackgroundDrawable(null);
				// Earlier selections are dropped and the pressed row is stored as its position in
				// string form, the same form getSelectedPositions returns and the delete handler
				// parses with Integer.valueOf.
				adapter.clearSelection();
				adapter.selectItem("" + position);
				holder.checkBox.setChecked(true);
			}
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left button closes the screen normally but only leaves edit mode when editing.
		case R.id.rl_title_bt_left:
			if (!isEditMode) {
				finish();
			} else {
				resetEditMode();
			}
			break;
		case R.id.title_bt_right:
			if (!isAllSelected) {
				isAllSelected = true;
				adapter.selectAll();
			} else {
				isAllSelected = false;
				adapter.clearSelection();
			}
			break;
		case R.id.rl_favorite_delete:
			// Each entry is a position in items, held as a string.
			List <String> selectedPositions = adapter.getSelectedPositions();
			String content = "";
			if (selectedPositions.size() > 0) {
				LogUtils.log(TAG, "==准备删除的数量selectedPositions.size()===" + selectedPositions.size());
				selectedItems.clear();
				// Builds a comma-separated id list with no trailing comma; positions "0" and "2"
				// with ids "7" and "9" give "7,9". The matching items are kept in selectedItems
				// for onDeleteSuccess.
				for (int i = 0; i < selectedPositions.size(); i ++) {
					if (i == selectedPositions.size() - 1) {
						content = content + items.get(Integer.valueOf(selectedPositions.get(i))).getId() ;
					}else {
						content = content + items.get(Integer.valueOf(selectedPositions.get(i))).getId() + ",";
					}
					
					selectedItems.add(items.get(Integer.valueOf(selectedPositions.get(i))));
				}
				LogUtils.log(TAG, content+ "==准备删除的数量===" + selectedItems.size());
				deleteFavorites(content);
			} else {
				AppContext.showToast("请选择要删除的图片");
			}

			break;

		default:
			break;
		}
	}

	private void deleteFavorites(String content) {
		// Nothing is sent when offline; checkNetwork shows the no-internet toast instead.
		if (checkNetwork()) {
			ApiClient.deleteFavoriteSubjects(content, new DeleteFavoriteHandler(this));
		}
	}

	/**
	 * Removes the deleted items through the adapter and broadcasts the favorites change; if no
	 * items remain, the screen leaves edit mode and closes.
	 */
	protected void onDeleteSuccess() {
		adapter.removeItems(selectedItems);
		selectedItems.clear();
		sendBroadcast(new Intent("com.hongbaojun.MESSAGE_FAVORITE_CHANGE"));
		if (items == null || items.size() <= 0 ) {
			resetEditMode();
			finish();
		}
	}

	/**
	 * Ends the local session and broadcasts a user change so other screens can react.
	 */
	protected void onAuthExpired() {
		AppContext.getInstance().logout();
		sendBroadcast(new Intent("com.hongbaoshuo.action.USER_CHANGE"));
	}

	/**
	 * Restores browsing mode and the back-arrow title bar; the adapter's selection is left as is,
	 * and the next long press clears it.
	 */
	private void resetEditMode() {
		isEditMode = false;
		isAllSelected = false;
		refreshGridView.setMode(Mode.BOTH);
		adapter.setEditMode(isEditMode);
		deleteLayout.setVisibility(View.GONE);
		leftButton.setText("");
		rightText.setVisibility(View.GONE);
		leftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
	}

	private boolean checkNetwork() {
		if (!NetworkUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.tip_no_internet);
			return false;
		}
		return true;
	}

	protected SubjectItem parseItem(JSONObject json) {

		// A new SubjectItem is made on each call, and mCurrentItem is overwritten with it.
		mCurrentItem = new SubjectItem();
		mCurrentItem.setId(JsonUtils.getString(json, "id"));
		mCurrentItem.setLink(JsonUtils.getString(json, "link"));
		mCurrentItem.setSubjectId(JsonUtils.getString(json, "subject_id"));
		mCurrentItem.setSubjectName(JsonUtils.getString(json, "subject_name"));
		mCurrentItem.setTemplateId(JsonUtils.getString(json, "template_id"));
		return mCurrentItem;
	}

	public void startRefresh() {
		// The widget is disabled until the refresh finishes, so it takes no further input.
		mState = STATE_REFRESHING;
		if (refreshGridView != null) {
			refreshGridView.setRefreshing(true);
			refreshGridView.setEnabled(false);
		}
	}

	public void finishRefresh() {
		// The state becomes DONE at once, but the widget work is posted to RefreshFavoriteRunnable
		// after a 1000 ms delay.
		mState = STATE_DONE;
		if (refreshGridView != null) {
			LogUtils.log(TAG, "刷新完毕" + refreshGridView);
			refreshGridView.postDelayed(new RefreshFavoriteRunnable(this), 1000);
		}
	}

	public void loadPage(int action) {
		LogUtils.log(TAG, "请求数据======");
		requestTime = System.currentTimeMillis();
		// Example: with lastRequestTime at 5000 and a request at 5400, the gap is 400 < 1000, so
		// the request is dropped and the spinner is finished; lastRequestTime is not updated here.
		if (isFirstLoad == false && requestTime - lastRequestTime < 1000) {
			finishRefresh();
			LogUtils.log(TAG, "1秒内结束======");
			if (action == ACTION_LOAD_MORE) {
				// 回退上拉时增加的页码
				page--;
			}
			return;
		}
		requestPage(action);
	}

	private void requestPage(int action) {
		LogUtils.log(TAG, "发送网络请求===========================");
		// Sends the current page with pageSize 10 and this category; action travels in the handler
		// to tell the follow-up work which kind of load it was.
		ApiClient.getFavoriteSubjects(page, pageSize, categoryId, new FavoriteLoadHandler(action));
	}

	class FavoriteLoadHandler extends JsonHttpResponseHandler {
		/**
		 * Outer activity reference for the tasks this handler starts.
		 */
		final HongBaoFavoriteDetailActivity activity = HongBaoFavoriteDetailActivity.this;
		/**
		 * Holds the ACTION_* value passed in.
		 */
		public int action;

		public FavoriteLoadHandler(int action) {
			this.action = action;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			synchronized (this) {
				// JSON handling is moved off the callback's thread onto ThreadPool.
				ThreadPool.execute(new FavoriteListTask(this, response, statusCode, headers));
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
			LogUtils.log(TAG, "读喜欢的模板详情失败");
			try {
				// A code equal to AppConfig.CODE_40010 shows the server's message and ends the
				// session; any other code, or a body without "code", gives the generic failure
				// toast.
				if (response != null && response.has("code")) {
					if (response.getInt("code") == AppConfig.CODE_40010) {
						AppContext.showToast(response.getString("message"));
						onAuthExpired();// 往主页发广播
					} else {
						AppContext.showToast("读取失败");
					}
					Log.i(TAG, "==========onFailure====" + response.toString());
				} else {
					AppContext.showToast("读取失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Runs in finally, so the finish task is posted on the UI thread even when reading
				// the error body throws.
				HongBaoFavoriteDetailActivity.this.runOnUiThread(new FavoritePageFinishTask(this));
			}
		}
	}

	class PullRefreshListener implements OnRefreshListener2<GridView> {

		private PullToRefreshGridView refreshGridView;

		public PullRefreshListener(PullToRefreshGridView ptrGridView) {
			refreshGridView = ptrGridView;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			// The pull header shows the current time and date, abbreviated, as the last update.
			String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			LogUtils.log(TAG, "mState=====" + mState);
			// A pull during an active refresh changes nothing; otherwise paging restarts at page
			// 1.
			if (mState != STATE_REFRESHING) {
				startRefresh();
				LogUtils.log(TAG, "下拉刷新中======================");
				page = 1;
				loadPage(ACTION_REFRESH);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			LogUtils.log(TAG, "上拉加载中======================");
			page++;
			// With totalPages 3 and page 3, page becomes 4 and no request is sent; only the toast
			// and finishRefresh run.
			if (totalPages != 0 && page > totalPages) {
				AppContext.showToast("已经是最后一页", 0, 0, Gravity.BOTTOM);
				finishRefresh();
			} else {
				loadPage(ACTION_LOAD_MORE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Umeng onResume/onPause pair measures time spent on this screen.
		MobclickAgent.onResume(this);// 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
