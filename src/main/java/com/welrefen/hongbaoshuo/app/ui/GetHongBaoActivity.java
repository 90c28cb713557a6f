/*
 * Shows a list screen for receiving red packets under a title bar whose left area closes the
 * activity. Each onResume replaces hongBaos with an empty list and sends the list request through
 * ApiClient with the shared loadListener, so the data is requested again whenever the screen
 * returns to the foreground. Tapping a row looks up that row's entry in hongBaos, shows a loading
 * indicator and asks ApiClient to open it with an OpenHongBaoHandler bound to this activity.
 * parseHongBao and parseHongBaoDetail turn JSON objects into model objects, and logout clears the
 * session, broadcasts a user-change action and closes the screen.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.adapter.HongbaoAdapter;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.model.HongBaoContent;
import com.welrefen.hongbaoshuo.app.model.HongBaoDetail;
import com.welrefen.hongbaoshuo.app.util.FastClickGuard;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.umeng.analytics.MobclickAgent;

public class GetHongBaoActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	protected static final String TAG = GetHongBaoActivity.class
			.getSimpleName();

	private Button leftButton;

	private Button rightButton;

	private TextView titleTextView;

	private RelativeLayout leftLayout;

	PullToRefreshListView listView;

	FrameLayout emptyLayout;

	HongbaoAdapter adapter;

	/**
	 * Last object built by parseHongBao; each call replaces it.
	 */
	private HongBaoContent currentHongBao;

	/**
	 * Entries behind the list rows; onItemClick indexes it with position minus one.
	 */
	List<HongBaoContent> hongBaos;

	/**
	 * One handler instance, created with this activity, is reused for every list request that
	 * loadHongBaos sends.
	 */
	private final com.loopj.android.http.JsonHttpResponseHandler loadListener = new GetHongBaoListHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_gethongbao;
	}
   
    @Override
	protected boolean hasTitleBar() {
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Only the title bar's left area is handled; a click from any other view reaches the
		// default case and does nothing.
		case R.id.rl_title_bt_left:
			finish();
			break;
		

		default:
			break;
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		emptyLayout = (FrameLayout) findViewById(R.id.fl_default_gethongbao);
	}

	@Override
	public void initViews() {

		leftLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
		titleTextView = (TextView) findViewById(R.id.head_title_textView);
		leftButton = (Button) findViewById(R.id.title_bt_left);
		rightButton = (Button) findViewById(R.id.title_bt_right);

		listView = (PullToRefreshListView) findViewById(R.id.gethongbao_hongbao_listview);

		leftLayout.setOnClickListener(this);
		// DISABLED turns off both pull directions, so the list is only requested again from
		// onResume.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

	}

	@Override
	public void initData() {

		titleTextView.setText("领红包");
		// Both title buttons lose their text; the left one shows the back drawable instead.
		leftButton.setText("");
		rightButton.setText("");
		leftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
	}

	private void loadHongBaos() {
		ApiClient.getHongBaoList(loadListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtils.log(TAG, "==position===" + position );
		LogUtils.log(TAG, "点击=====================================");
		// The list position is one ahead of the index in hongBaos, so position 1 opens
		// hongBaos.get(0), and that entry's id is what is sent.
		openHongBao(hongBaos.get(position - 1).getId());
	}

	private void openHongBao(String id) {
		// A tap that FastClickGuard reports as a fast double click is ignored, with no loading
		// indicator and no request.
		if (!FastClickGuard.isFastDoubleClick()) {
			showLoading("拆红包中");
			LogUtils.log(TAG, "发送网络请求===========================");
			ApiClient.openHongBao(id, new OpenHongBaoHandler(this));
		}
	}

	protected void logout() {
		// The session is cleared before the broadcast, so anything reacting to the user-change
		// action runs against the logged-out state; finish then closes this screen.
		AppContext.getInstance().logout();

		// 发送通知
		sendBroadcast(new Intent("com.hongbaoshuo.action.USER_CHANGE"));
		finish();
	}

	protected HongBaoContent parseHongBao(JSONObject obj) {
		// Builds a new HongBaoContent and also stores it in currentHongBao, so the returned object
		// and the field are the same instance. The JSON key "type" is stored as the subtitle.
		currentHongBao = new HongBaoContent();
		currentHongBao.setId(JsonUtils.getString(obj, "id"));
		currentHongBao.setLogo(JsonUtils.getString(obj, "logo"));
		currentHongBao.setTitle(JsonUtils.getString(obj, "title"));
		currentHongBao.setSendTime(JsonUtils.getString(obj, "send_time"));
		currentHongBao.setSubtitle(JsonUtils.getString(obj, "type"));

		return currentHongBao;
	}

	protected HongBaoDetail parseHongBaoDetail(JSONObject obj) {
		// Copies fifteen fixed JSON keys into a new HongBaoDetail; every value, money and status
		// included, is read as a string through JsonUtils.getString.
		HongBaoDetail detail = new HongBaoDetail();
		detail.setId(JsonUtils.getString(obj, "id"));
		detail.setSendId(JsonUtils.getString(obj, "send_id"));
		detail.setSender(JsonUtils.getString(obj, "sender"));
		detail.setLogo(JsonUtils.getString(obj, "logo"));
		detail.setTitle(JsonUtils.getString(obj,  "title"));
		detail.setMoney(JsonUtils.getString(obj, "money"));
		detail.setReceiverMobile(JsonUtils.getString(obj, "receiver_mobile"));
		detail.setStatus(JsonUtils.getString(obj, "status"));
		detail.setSrcLink(JsonUtils.getString(obj, "src_link"));
		detail.setBuyLink(JsonUtils.getString(obj, "buy_link"));
		detail.setProductLink(JsonUtils.getString(obj, "product_link"));
		detail.setSendTime(JsonUtils.getString(obj, "send_time"));
		detail.setContent(JsonUtils.getString(obj, "content"));
		detail.setName(JsonUtils.getString(obj, "name"));
		detail.setType(JsonUtils.getString(obj, "type"));
		return detail;

	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.log(TAG, "重新刷新页面");
		// A new empty list replaces the old one before the request, so entries from an earlier
		// visit are not kept in this field.
		hongBaos = new ArrayList<HongBaoContent>();

		loadHongBaos();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
