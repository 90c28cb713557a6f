/*
 * Shows the user's HongBao records in a list with two tabs, received (currentTab 0) and sent
 * (currentTab 1), each with its own page counter, total page count, cached totals and adapter. Tab
 * clicks, initData and pull gestures lead to the request or fetch methods. These call
 * ApiClient.getRecords with an inner JSON handler that carries a MODE_ value. A successful
 * response is handed to a task posted through ThreadUtils; a failure shows a toast and runs a
 * page-finish task on the UI thread. startRefreshing and stopRefreshing bracket each pull through
 * the static mState, and tapping a row fetches that record's detail with one of two response
 * handlers.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.content.Intent;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.adapter.RecordReceiveAdapter;
import com.welrefen.hongbaoshuo.app.adapter.RecordSendAdapter;
import com.welrefen.hongbaoshuo.app.base.AppPrefs;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.model.HongBaoDetail;
import com.welrefen.hongbaoshuo.app.model.HongBaoRecord;
import com.welrefen.hongbaoshuo.app.model.HongBaoSendGroup;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import framework.core.app.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HongBaoRecordActivity extends BaseActivity implements OnItemClickListener{
	protected static final String TAG = HongBaoRecordActivity.class.getSimpleName();
	private Button backButton;
	private RelativeLayout leftButtonLayout ;
	private TextView receiveTab, sendTab, titleView;
	TextView totalMoneyView,totalCountView;
	PullToRefreshListView listView;
	/**
	 * Totals are cached per tab as display strings, so switching tabs can restore the header
	 * without a new request; they start as "0.00" and "0".
	 */
	String receiveTotalMoney="0.00",receiveTotalCount= "0",sendTotalMoney="0.00",sendTotalCount= "0";
	RecordReceiveAdapter receiveAdapter;
	RecordSendAdapter sendAdapter;
	/**
	 * receiveRecords and sendRecords back item clicks, indexed by list position minus one;
	 * allRecords is the list attached to every parsed send group.
	 */
	List<HongBaoRecord> receiveRecords, sendRecords,allRecords;
	public static final int STATE_NORMAL = 0;  
    public static final int STATE_REFRESHING = 1;  
    public static final int STATE_LOADING = 2;  
    public static final int STATE_LOAD_MORE = 3;  
    public static final int STATE_DONE = 4;  
	public static final int MODE_LOAD = 1;
    public static final int MODE_REFRESH = 2;
    public static final int MODE_LOAD_MORE = 3;
	/**
	 * Static, so the refresh state is shared by every instance of this activity; only
	 * STATE_REFRESHING makes pull-down do nothing.
	 */
	public static int mState = STATE_NORMAL;  //刷新状态
	
	/**
	 * A total of -1 means the page count is not known yet, so pull-up never stops at a last page;
	 * pages start at 1 with 10 records each.
	 */
	public int  sendTotalPages = -1,receiveTotalPages= -1,sendPage = 1, sendPageSize = 10,receivePage = 1,receivePageSize = 10;
	
	/**
	 * When false, showing the tab reuses the cached adapter and totals instead of requesting
	 * again.
	 */
	boolean sendNeedLoad = true, receiveNeedLoad = true;
	
    int currentTab = 0; //标识当前选中是哪个 tab
    /**
     * While true, the one-second throttle in the request methods is skipped.
     */
    boolean firstLoad = true;
    public long sendTimestamp,receiveTimestamp;
    /**
     * Compared with the fresh timestamps in the request methods to drop calls that come less than
     * 1000 ms after these times.
     */
    long lastReceiveTime,lastSendTime;
    
	private HongBaoRecord record;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_hongbao_record;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hongbao_record_receive:
			showReceiveTab();
			break;
		case R.id.hongbao_record_send:
			showSendTab();
			break;	
		// The left button goes back through Navigator and also finishes the activity.
		case R.id.rl_hongbao_record_bt_left:
			Navigator.goBack(this);
			finish();
			break;
		default:
			break;
		}

	}
	/**
	 * Marks tab 0 selected and swaps both tabs' backgrounds and text colours, then either loads
	 * the first page or rebinds the cached adapter and totals.
	 */
	private void showReceiveTab() {
		currentTab = 0;
		receiveTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.hongbao_record_receive_press));
		receiveTab.setTextColor(getResources().getColor(R.color.bt_hongbao_record_press_text));
		sendTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.hongbao_record_send_normal));
		sendTab.setTextColor(getResources().getColor(R.color.white));
		if(receiveNeedLoad){
			// Goes through requestReceiveRecords, so the one-second throttle applies here, unlike
			// the sent tab, which fetches directly.
			requestReceiveRecords(MODE_LOAD);
		}else{
			if(receiveAdapter!=null){
				totalMoneyView.setText(receiveTotalMoney);
				// Example: with receiveTotalCount "3" the header reads 共收到红包3个, with the number in
				// white between yellow text.
				totalCountView.setText(Html.fromHtml("<font color='#ffde74'>共收到红包</font>"+ "<font color='#ffffff'>" +receiveTotalCount+ "</font>" +"<font color='#ffde74'>个</font>"));
				listView.setAdapter(receiveAdapter);
			}
		}
	}
	
	private void showSendTab() {
		currentTab = 1;
		receiveTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.hongbao_record_receive_normal));
		receiveTab.setTextColor(getResources().getColor(R.color.white));
		sendTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.hongbao_record_send_press));
		sendTab.setTextColor(getResources().getColor(R.color.bt_hongbao_record_press_text));
		if(sendNeedLoad){
			// Calls fetchSendRecords directly, so the throttle in requestSendRecords is not
			// applied on tab switch.
			fetchSendRecords(MODE_LOAD);
		}else{
			if(sendAdapter != null){
				totalMoneyView.setText(sendTotalMoney);
				totalCountView.setText(Html.fromHtml("<font color='#ffde74'>共发出红包</font>"+ "<font color='#ffffff'>" +sendTotalCount+ "</font>" +"<font color='#ffde74'>个</font>"));
				listView.setAdapter(sendAdapter);
			}
		}
	}
	private void fetchSendRecords(int requestType) {
		// sendPage and sendPageSize pick the page; requestType is stored in the handler, where the
		// tasks built from it can read it.
		ApiClient.getRecords("send", "", sendPage, sendPageSize,new SendRecordsHandler(requestType));
	}
	@Override
	public void initViews() {
		leftButtonLayout  = (RelativeLayout) findViewById(R.id.rl_hongbao_record_bt_left);
		backButton = (Button) findViewById(R.id.hongbao_record_bt_left);
		receiveTab = (TextView) findViewById(R.id.hongbao_record_receive);
		sendTab = (TextView) findViewById(R.id.hongbao_record_send);
		totalMoneyView = (TextView) findViewById(R.id.tv_hongbao_record_total_money);
		totalCountView = (TextView) findViewById(R.id.tv_hongbao_record_num);
		listView = (PullToRefreshListView) findViewById(R.id.hongbao_record_listview);
		
		// 设置下拉刷新模式：下拉和上拉  
        listView.setMode(Mode.BOTH);  
        // 给ListView控件设置监听 
        listView.setOnRefreshListener(new RefreshListener(listView));
		leftButtonLayout.setOnClickListener(this);
		receiveTab.setOnClickListener(this);
		sendTab.setOnClickListener(this);
		 
	    listView.setOnItemClickListener(this);
	    
	    // The three lists are created here, so item clicks and parseSendGroup rely on initViews
	    // having run first.
	    receiveRecords = new ArrayList<HongBaoRecord>();
	    sendRecords = new ArrayList<HongBaoRecord>();
	    allRecords = new ArrayList<HongBaoRecord>();
	}
	@Override
	public void initData() {
		
		// sendListPending is a one-shot flag: when set, the sent tab opens first and the flag is
		// cleared, so later launches default to received.
		if(AppPrefs.sendListPending){
			showSendTab();
			AppPrefs.sendListPending =false;
			LogUtils.log(TAG, "======初始化我发出的红包列表=====");

		}else{
			// currentTab already defaults to 0, so the received list is requested without calling
			// showReceiveTab.
			requestReceiveRecords(MODE_LOAD);
			LogUtils.log(TAG, "======初始化我收到的红包列表=====");
		}
	    
	}
	/**
	 * After the first load, a call within 1000 ms of lastReceiveTime is dropped and the pull
	 * indicator stopped. Example: lastReceiveTime 10000 and now 10500 give 500 < 1000, so nothing
	 * is fetched.
	 */
	public void requestReceiveRecords(int requestType) {
		LogUtils.log(TAG, "请求数据======");
		 receiveTimestamp =System.currentTimeMillis();   
		if(!firstLoad&&(receiveTimestamp -lastReceiveTime < 1000)){
			stopRefreshing();
			LogUtils.log(TAG, "1秒内结束======");
			// A dropped load-more undoes the page increment made in onPullUpToRefresh, so the next
			// pull asks for the same page again.
			if(requestType==MODE_LOAD_MORE) receivePage--;
		}else{
			 fetchReceiveRecords(requestType);  
		}
	}
	/**
	 * Same throttle as the received side, using sendTimestamp and lastSendTime.
	 */
	public void requestSendRecords(int requestType) {
		LogUtils.log(TAG, "请求数据======");
		 sendTimestamp =System.currentTimeMillis();   
		if(!firstLoad&&(sendTimestamp -lastSendTime < 1000)){
			stopRefreshing();
			LogUtils.log(TAG, "1秒内结束======");
			if(requestType==MODE_LOAD_MORE) sendPage--;
		}else{
			fetchSendRecords(requestType);
		}
	}
	/**
	 * Same request as fetchSendRecords, but for the received list, with receivePage,
	 * receivePageSize and ReceiveRecordsHandler.
	 */
	private void fetchReceiveRecords(int requestType) {
		ApiClient.getRecords("receive", "", receivePage, receivePageSize,new ReceiveRecordsHandler(requestType));
	}
	
	
	/**
	 * Handles the sent-records response; requestType records which MODE_ started the request, and
	 * activity gives the posted tasks the outer activity.
	 */
	class SendRecordsHandler extends JsonHttpResponseHandler{
		final HongBaoRecordActivity activity = HongBaoRecordActivity.this;
		
		public int requestType;
		
		public SendRecordsHandler(int requestType)  {
			this.requestType=requestType;
		}

		@Override
		public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
			// Parsing and list updates are left to RecordSentSuccessTask, posted through
			// ThreadUtils with the handler itself so the task can read requestType and activity.
			ThreadUtils.post(new RecordSentSuccessTask(this, response, statusCode, headers));
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
			LogUtils.log(TAG, "获取发出的红包记录失败");
			try {
				if (response != null && response.has("code")) {
					// Code CODE_40010 is treated as a user change: the server's message is shown,
					// then onUserChanged ends the session and closes the activity.
					if(response.getInt("code")==AppConfig.CODE_40010){
						AppContext.showToast(response.getString("message"));
						onUserChanged();
					}else {
						AppContext.showToast("获取发出的红包记录失败");
					}
					Log.i(TAG, "==========onFailure===="+response.toString());
				}else {
					AppContext.showToast("获取发出的红包记录失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				// Runs in finally, so the page-finish task reaches the UI thread on every failure
				// path, including a JSONException while reading the response.
				runOnUiThread(new RecordPageFinishTask(this));
			}
		}

	}
	/**
	 * Mirror of SendRecordsHandler for the received list, finishing with
	 * RecordReceivedPageFinishTask instead.
	 */
	class ReceiveRecordsHandler extends JsonHttpResponseHandler{
		final HongBaoRecordActivity activity = HongBaoRecordActivity.this;
		public int requestType;
		public ReceiveRecordsHandler(int requestType) {
			this.requestType=requestType;
		}
		@Override
		public void onSuccess(final int statusCode, final Header[] headers,final JSONObject response) {
			
			ThreadUtils.post( new RecordReceivedSuccessTask(this, response, statusCode, headers));
			
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
			LogUtils.log(TAG, "获取收到的红包记录失败");
			try {
				if (response != null && response.has("code")) {
					if(response.getInt("code")==AppConfig.CODE_40010){
						AppContext.showToast(response.getString("message"));
						onUserChanged();
					}else {
						AppContext.showToast("获取收到的红包记录失败");
					}
					Log.i(TAG, "==========onFailure===="+response.toString());
				}else {
					AppContext.showToast("获取收到的红包记录失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				runOnUiThread(new RecordReceivedPageFinishTask(this));
			}
		}
	}
	/**  
	 * 刷新事件监听器  
	 */  
	class RefreshListener implements OnRefreshListener2<ListView> {  
	       private PullToRefreshListView listView;   
			public RefreshListener (PullToRefreshListView mListView){  
	           this.listView = mListView;  
	       }  
	       @Override  
	       public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {  
	    	   // Stamps the current date and time as the header's last-updated label before
	    	   // deciding whether to refresh.
	    	   String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
	    				 // 设置显示的日期时间flag
	    				                       DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
	    				                                | DateUtils.FORMAT_ABBREV_ALL);
	    				                 // 刷新时更新时间
	    				                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	           LogUtils.log(TAG, "mState====="+mState);
	           // 正在刷新时不再重复请求
	           switch (mState) {    
               case STATE_REFRESHING: // 正在刷新    
                  break;    
              // Any state other than STATE_REFRESHING starts a refresh that resets the current tab
              // to page 1.
              default:  
            	  // startRefreshing runs before the request, so if the throttle drops the call,
            	  // its stopRefreshing is what ends the refresh state.
            	  startRefreshing();
   				LogUtils.log(TAG, "下拉刷新中======================");
   				
               if(currentTab==0){
               receivePage =1;
   					requestReceiveRecords(MODE_REFRESH);
   				
   				}else if(currentTab==1){
               sendPage =1;
   					requestSendRecords(MODE_REFRESH);
   				}
        }
	    }  
       
       @Override  
       public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {  
       LogUtils.log(TAG, "上拉加载中======================");
		if(currentTab==0){
			// The page is advanced before it is checked. Example: receiveTotalPages 3 and
			// receivePage 3 gives 4 > 3, so a last-page toast is shown and nothing is requested.
			receivePage +=1;
			if(receiveTotalPages!=-1&&receivePage>receiveTotalPages){
				AppContext.showToast("已经是最后一页", Toast.LENGTH_SHORT, Gravity.NO_GRAVITY, Gravity.BOTTOM);
				stopRefreshing();
			}else{
				requestReceiveRecords(MODE_LOAD_MORE);
			}
			
		}else if(currentTab==1){
			// Same check for the sent tab, against sendTotalPages.
			sendPage +=1;
			if(sendTotalPages!=-1&&sendPage>sendTotalPages){
				AppContext.showToast("已经是最后一页", Toast.LENGTH_SHORT, Gravity.NO_GRAVITY, Gravity.BOTTOM);
				stopRefreshing();
			}else{
				requestSendRecords(MODE_LOAD_MORE);
			}
		}
	          
	       }  
	}

	/**
	 * 用户状态变更：通知并关闭当前界面
	 */
	protected void onUserChanged() {
		// Logs out, announces the change with the USER_CHANGE broadcast and closes this screen;
		// both handlers' failure paths call it for CODE_40010.
		AppContext.getInstance().logout();
		sendBroadcast(new Intent("com.hongbaoshuo.action.USER_CHANGE"));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	protected HongBaoRecord parseHongBaoRecord(JSONObject json) {
		// Stores the new object in the record field as well as returning it; the hongbao_id key
		// fills remark and the type key fills note, which onItemClick later checks against "0".
		record = new HongBaoRecord();
		record.setId(JsonUtils.getString(json, "id"));
		record.setSenderAvatar(JsonUtils.getString(json, "sender_avatar"));
		record.setSenderNickname(JsonUtils.getString(json, "sender_nickname"));
		record.setCategory(JsonUtils.getString(json, "category"));
		record.setMoney(JsonUtils.getString(json, "money"));
		record.setReceiveTime(JsonUtils.getString(json, "receive_time"));
		record.setNum(JsonUtils.getString(json, "num"));
		record.setSendTime(JsonUtils.getString(json, "send_time"));
		record.setStatus(JsonUtils.getString(json, "status"));
		record.setCount(JsonUtils.getString(json, "count"));
		record.setRemark(JsonUtils.getString(json, "hongbao_id"));
		record.setNote(JsonUtils.getString(json, "type"));
		return record;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position minus one gives the record index. Example: position 1 reads index 0 of the
		// current tab's list.
		if(currentTab == 0){
			LogUtils.log(TAG, position+"======"+receiveRecords.get(position-1).getId());
			// Received records whose note is "0" use openRecordDetail, any other value uses
			// viewReceivedDetail, and sent records always use openRecordDetail.
			if("0".equals(receiveRecords.get(position-1).getNote())){
				openRecordDetail("receive", receiveRecords.get(position-1).getId());
			}else{
				viewReceivedDetail("receive", receiveRecords.get(position-1).getId());
			}
		}else if(currentTab == 1){
			LogUtils.log(TAG, position+"======"+sendRecords.get(position-1).getId());
			openRecordDetail("send", sendRecords.get(position-1).getId());
		}
		
	}

	/**
	 * Both detail methods check the network first and only show a toast when it is down; they
	 * differ only in the response handler they pass.
	 */
	private void viewReceivedDetail(final String type,String hongbaoId) {
		 if (!NetworkUtils.isNetworkAvailable()) {
	            AppContext.showToast(R.string.tip_no_internet);
	        } else {
	        	 ApiClient.getRecordDetail(type, hongbaoId, new RecordDetailResponseHandler(this));
	        }
	}
	private void openRecordDetail(final String type,String hongbaoId) {
		 if (!NetworkUtils.isNetworkAvailable()) {
	            AppContext.showToast(R.string.tip_no_internet);
	        } else {
	        	 ApiClient.getRecordDetail(type, hongbaoId, new RecordListResponseHandler(this));
	        }
	}

	/**
	 * Builds a HongBaoDetail from a detail JSON object, one setter per key.
	 */
	protected HongBaoDetail parseHongBaoDetail(JSONObject json) {
		HongBaoDetail hongBaoDetail = new HongBaoDetail();
		hongBaoDetail.setId(JsonUtils.getString(json, "id"));
		hongBaoDetail.setSendId(JsonUtils.getString(json, "send_id"));
		hongBaoDetail.setSender(JsonUtils.getString(json, "sender"));
		hongBaoDetail.setLogo(JsonUtils.getString(json, "logo"));
		hongBaoDetail.setTitle(JsonUtils.getString(json, "title"));
		hongBaoDetail.setMoney(JsonUtils.getString(json, "money"));
		hongBaoDetail.setReceiverMobile(JsonUtils.getString(json, "receiver_mobile"));
		hongBaoDetail.setStatus(JsonUtils.getString(json, "status"));
		hongBaoDetail.setSrcLink(JsonUtils.getString(json, "src_link"));
		hongBaoDetail.setBuyLink(JsonUtils.getString(json, "buy_link"));
		hongBaoDetail.setProductLink(JsonUtils.getString(json, "product_link"));
		hongBaoDetail.setSendTime(JsonUtils.getString(json, "send_time"));
		hongBaoDetail.setContent(JsonUtils.getString(json, "content"));
		hongBaoDetail.setName(JsonUtils.getString(json, "name"));
		hongBaoDetail.setType(JsonUtils.getString(json, "type"));
		return hongBaoDetail;
	}
	/**
	 * Reuses HongBaoRecord for a receiver's entry: receiver_nickname and receiver_avatar go into
	 * the sender nickname and avatar setters.
	 */
	protected HongBaoRecord parseReceivedRecord(JSONObject json) {
		HongBaoRecord record = new HongBaoRecord();
		record.setId(JsonUtils.getString(json, "id"));
		record.setMoney(JsonUtils.getString(json, "money"));
		record.setSenderNickname(JsonUtils.getString(json, "receiver_nickname"));
		record.setSenderAvatar(JsonUtils.getString(json, "receiver_avatar"));
		record.setReceiveTime(JsonUtils.getString(json, "receive_time"));
		return record;
	}
	protected HongBaoSendGroup parseSendGroup(JSONObject json) {
		HongBaoSendGroup group = new HongBaoSendGroup();
		group.setId(JsonUtils.getString(json, "id"));
		group.setMoney(JsonUtils.getString(json, "money"));
		group.setNum(JsonUtils.getString(json, "num"));
		group.setSenderNickname(JsonUtils.getString(json, "sender_nickname"));
		group.setStatus(JsonUtils.getString(json, "status"));
		group.setSenderAvatar(JsonUtils.getString(json, "sender_avatar"));
		group.setTemplateLink(JsonUtils.getString(json, "template_link"));
		group.setCount(JsonUtils.getString(json, "count"));
		group.setReceivedMoney(JsonUtils.getString(json, "received_money"));
		group.setMyMoney(JsonUtils.getString(json, "my_money")); //我的领取金额
		group.setShareLink(JsonUtils.getString(json, "share_link"));
		group.setTemplateName(JsonUtils.getString(json, "template_name"));
		// Attaches the activity's allRecords list, not records read from this json.
		group.setRecords(allRecords);
		return group;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		// The back key is consumed after Navigator.goBack by returning true, so the default back
		// handling is skipped; other keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Navigator.goBack(this);
			bool = true;
		}else{
			bool = super.onKeyDown(keyCode, event);
		}
		
		return bool;
	}
    /** 
     * 开始刷新 
     */  
    public void startRefreshing() { 
        // 设置状态   
        mState = STATE_REFRESHING;  
        // Also disables the list view while the request runs; the null check covers calls made
        // before initViews.
        if(listView != null){  
        	listView.setRefreshing(true);
        	listView.setEnabled(false);
        }  
    }  
	/** 
     * 刷新完毕, 修改状态 
     */  
    public void stopRefreshing() {  
        // 设置状态   
        mState = STATE_LOAD_MORE;  
        // mState becomes STATE_LOAD_MORE at once, which lets the next pull-down through, while
        // ending the list's refresh is left to RecordRefreshTask after a 1000 ms delay.
        if(listView != null){  
        	LogUtils.log(TAG,"刷新完毕" + listView);
            // 延迟一秒后处理刷新结束
           listView.postDelayed(new RecordRefreshTask(this), 1000); 
            
        }   
    }  
	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen's resume to the Umeng analytics agent after the superclass call;
		// onPause does the same for pause.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
