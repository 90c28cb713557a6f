/*
 * Shows the logged-in user's favorites and opens one when it is tapped. initData creates an empty
 * list and requests the favorites through ApiClient.getFavorites; FavoriteTemplateHandler handles
 * the reply. A receiver registered in initViews listens for favorite-change broadcasts and is
 * unregistered in onDestroy. parseFavorite and parseTemplate turn JSON objects into models and
 * remember the last one parsed.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.adapter.FavoriteAdapter;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.model.HongBaoFavorite;
import com.welrefen.hongbaoshuo.app.model.SubjectItem;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HongBaoFavoriteActivity extends BaseActivity 
						implements AdapterView.OnItemClickListener {

	protected static final String TAG = HongBaoFavoriteActivity.class.getSimpleName();
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	private RelativeLayout backLayout;
	private HongBaoFavorite currentItem;
	private SubjectItem currentTemplate;
	ListView favoriteList;
	/**
	 * Backing list whose positions onItemClick reads; it must follow the adapter's order.
	 */
	List<HongBaoFavorite> favorites;
	private List<SubjectItem> templates;
	FavoriteAdapter favoriteAdapter;
	FrameLayout defaultFavoriteView;
	
	/**
	 * Both the receiver and the handler are built with this activity, so they can call back into
	 * it.
	 */
	private final BroadcastReceiver changeReceiver = new FavoriteChangeReceiver(this);
	private final JsonHttpResponseHandler loadCallback = new FavoriteTemplateHandler(this);
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_hongbaofavorite;
	}
	
	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_title_bt_left: // 收藏页左上角按钮
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
		titleView = (TextView) findViewById(R.id.head_title_textView);
		leftButton = (Button) findViewById(R.id.title_bt_left);
		rightButton = (Button) findViewById(R.id.title_bt_right);
		favoriteList = (ListView) findViewById(R.id.hongbao_favorite_listview);
		defaultFavoriteView = (FrameLayout) findViewById(R.id.fl_default_favorite);


		backLayout.setOnClickListener(this);
		
		// Registered here and unregistered in onDestroy, which keeps the pair balanced for each
		// instance of the activity.
		IntentFilter favoriteChangeFilter = new IntentFilter("com.hongbaojun.MESSAGE_FAVORITE_CHANGE");
		registerReceiver(changeReceiver, favoriteChangeFilter);
		
	}

	@Override
	public void initData() {
		titleView.setText("");
		leftButton.setText("");
		rightButton.setText("");
		leftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		// Created empty before the request, so the list exists even before the response arrives.
		favorites = new ArrayList<HongBaoFavorite>();
		loadFavorites();
	}

	private void placeholder() {

	}
	
	final void loadFavorites() {
		ApiClient.getFavorites(loadCallback);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(changeReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtils.log(TAG, "==position==="+position);
		LogUtils.log(TAG, "");
		// Navigation happens only when online; position indexes favorites directly to get the id
		// and name.
		if (checkNetwork()) {
			Navigator.navigateToFavorite(this,
					favorites.get(position).getId(),
					favorites.get(position).favoriteName);
		}
	}
	
	/**
	 * Shows the no-internet toast and returns false when no network is available.
	 */
	private boolean checkNetwork() {
		boolean flag = true;
		if (!NetworkUtils.isNetworkAvailable()) {
			flag = false;
			AppContext.showToast(R.string.tip_no_internet);
		}
		return flag;
	}
	
	/**
	 * 用户注销
	 */
	protected void onLogout() {
		// 清除用户信息
		AppContext.getInstance().logout();
		// Other screens learn about the logout through this broadcast before this one closes.
		Intent userChanged = new Intent("com.hongbaoshuo.action.USER_CHANGE");
		sendBroadcast(userChanged);
		finish();
	}
	
	/**
	 * Maps the link, name and count fields into a new HongBaoFavorite; currentItem is replaced on
	 * every call, so it holds the last one parsed.
	 */
	protected HongBaoFavorite parseFavorite(JSONObject json) {
		HongBaoFavorite item = new HongBaoFavorite();
		item.setId(JsonUtils.getString(json, ""));
		item.setFavoriteLink(JsonUtils.getString(json, "link"));
		item.setFavoriteName(JsonUtils.getString(json, "name"));
		item.setFavoriteCount(JsonUtils.getString(json, "count"));
		currentItem = item;
		return item;
	}
	
	/**
	 * Same mapping for subject templates, including subject_id, subject_name and template_id;
	 * currentTemplate keeps the last one parsed.
	 */
	protected SubjectItem parseTemplate(JSONObject json) {
		SubjectItem item = new SubjectItem();
		item.setId(JsonUtils.getString(json, ""));
		item.setLink(JsonUtils.getString(json, "link"));
		item.setSubjectId(JsonUtils.getString(json, "subject_id"));
		item.setSubjectName(JsonUtils.getString(json, "subject_name"));
		item.setTemplateId(JsonUtils.getString(json, "template_id"));
		currentTemplate = item;
		return item;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics resume and pause calls are paired to time this screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
