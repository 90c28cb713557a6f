/*
 * Shows one red-packet group's details, passed in through the launching Intent: sender avatar and
 * name, template image, claim progress and the list of individual records. The "receive_or_send"
 * extra switches the layout. A value of 0 shows the user's own amount. A value of 1 hides the
 * amount and tip and, when the group's status is "0", offers a button to continue sending it.
 * Clicks open a preview of the template image or restart the send flow with the group's share
 * link, template name and id.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.adapter.RecordSummaryAdapter;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.model.HongBaoRecord;
import com.welrefen.hongbaoshuo.app.model.HongBaoSendGroup;
import com.welrefen.hongbaoshuo.app.roundedimageview.RoundedImageView;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.welrefen.hongbaoshuo.app.widget.AvatarView;
import com.welrefen.hongbaoshuo.app.widget.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PersonalHongBaoRecordDetailActivity extends BaseActivity {

	protected static final String TAG = PersonalHongBaoRecordDetailActivity.class.getSimpleName();

	private RelativeLayout backLayout;
	private TextView headTitle;
	private Button leftButton;
	private TextView rightText;
	private AvatarView avatarView;
	private TextView nameText;
	private RoundedImageView templateImage;
	private TextView moneyText;
	private TextView statusText;
	private MyListView recordList;
	private List<HongBaoRecord> items;
	private RecordSummaryAdapter adapter;

	private TextView tipText;
	private RelativeLayout continueLayout;
	private RelativeLayout moneyLayout;
	private ScrollView scrollView;

	/**
	 * Set in initData from the "personalHongBaoRecordDetail" extra; onClick checks it for null
	 * before use.
	 */
	private HongBaoSendGroup record;

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_personalhongbaodetail;
	}

	@Override
	public void initViews() {

		backLayout = (RelativeLayout)findViewById(R.id.rl_title_bt_left);
		headTitle = (TextView) findViewById(R.id.head_title_textView);
		leftButton = (Button) findViewById(R.id.title_bt_left);
		rightText = (TextView) findViewById(R.id.title_bt_right);
		scrollView = (ScrollView) findViewById(R.id.sv_personal_hongbao_detail);

		moneyLayout = (RelativeLayout) findViewById(R.id.rl_personal_hongbao_detail_money);
		tipText = (TextView) findViewById(R.id.tv_personal_hongbao_detail_tip);

		avatarView = (AvatarView) findViewById(R.id.iv_personal_hongbao_detail_touxiang);
		nameText = (TextView) findViewById(R.id.tv_personal_hongbao_detail_name);
		templateImage = (RoundedImageView) findViewById(R.id.iv_personal_hongbao_detail_template);
		moneyText = (TextView) findViewById(R.id.tv_personal_hongbao_detail_money);
		statusText = (TextView) findViewById(R.id.tv_personal_hongbao_detail_ylq);
		recordList = (MyListView) findViewById(R.id.personal_hongbao_detail_listview);

		continueLayout = (RelativeLayout)findViewById(R.id.rl_sendhongbao_continue);

		backLayout.setOnClickListener(this);
		templateImage.setOnClickListener(this);
		continueLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		headTitle.setText("");
		leftButton.setText("");
		rightText.setText("");
		leftButton.setBackgroundResource(0);
		rightText.setVisibility(View.GONE);

		// The over-scroll glow is turned off only when NetworkUtils.getSdkVersion() reports above
		// 9.
		if(NetworkUtils.getSdkVersion() > 9){
			scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		//获取红包信息
		record = (HongBaoSendGroup) getIntent().getExtras().getSerializable("personalHongBaoRecordDetail");
		// getExtras() and the serializable are read without null checks, so the launching Intent
		// must supply both extras.
		int type = getIntent().getExtras().getInt("receive_or_send");

		ImageLoader.getInstance().displayImage(record.getAvatarUrl(), avatarView);
		nameText.setText(record.getName() + "");

		// Any type other than 0 or 1 leaves the layout as inflated, with amount and tip visible
		// but the amount text unset.
		if(0 == type){
			moneyText.setText(record.getMyMoney());
		}else if(1 == type){
			moneyLayout.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
			if("0".equals(record.getStatus())){
				continueLayout.setVisibility(View.VISIBLE);
			}
		}

		ImageLoader.getInstance().displayImage(record.getTemplateUrl(), templateImage);

		// Shows received and total counts, then received and total amounts, each pair joined with
		// "/".
		statusText.setText("" + record.getReceivedCount() + "/" + record.getTotalCount() + "" + record.getReceivedAmount() + "/" + record.getTotalAmount() + "");

		// The adapter is built on this same list, so the list view shows exactly the records
		// carried by the group object.
		items = record.getRecords();

		LogUtils.log(TAG, items.size() + "");
		adapter = new RecordSummaryAdapter(this, items);
		recordList.setAdapter(adapter);




	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_bt_left:
			finish();
			break;
		case R.id.iv_personal_hongbao_detail_template:
			if(record != null){
				Navigator.showImagePreview(this, record.getTemplateUrl());
			}
			break;
		case R.id.rl_sendhongbao_continue:
			if(record != null){
				Navigator.startSendHongbao(this, record.getShareLink(), record.getTemplateName(), record.getId());
			}
			break;
		}
	}

	/**
	 * The network is checked first, so the record page is not opened while offline.
	 */
	private void openRecordPage() {
		if (!checkNetwork()) return;
		Navigator.showRecords(this);
	}


	private boolean checkNetwork() {
		if(!NetworkUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.tip_no_internet);
			return false;
		} else {
			return true;
		}
	}


	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause for Umeng session tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
