/*
 * Shows one red-packet detail passed in as the Serializable extra "caHongBaoDetail". Status "1"
 * fills the text, the amount and three images through ImageLoader, while any other status only
 * reveals testImage. The title's right text opens the records screen, but only when a network is
 * available. The bottom button sets AppPrefs.jumpToSend, opens the main screen and closes this
 * one.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.base.AppPrefs;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.model.HongBaoDetail;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.welrefen.hongbaoshuo.app.widget.AvatarView;
import com.umeng.analytics.MobclickAgent;

public class CaHongBaoActivity extends BaseActivity {

	protected static final String TAG = CaHongBaoActivity.class.getSimpleName();

	private HongBaoDetail detail;
	private RelativeLayout titleLeftLayout;
	private TextView titleText;
	private Button titleLeftButton;
	private TextView titleRightText;
	private TextView contentText;
	private TextView moneyText;
	private ImageView businessImage;
	private ImageView platformLogoImage;
	private AvatarView bgAvatarView;
	private ImageView testImage;
	private Button gotoButton;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_cahongbao;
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
			case R.id.title_bt_right:
				showRecordIfConnected();
				break;
			case R.id.bt_cahongbao_goto:
				// The flag is set before showMain runs, and this screen only ever sets it to true.
				AppPrefs.jumpToSend = true;
				goToSend();
				break;
		}
	}

	private void goToSend() {

		com.welrefen.hongbaoshuo.app.util.Navigator.showMain(this);
		finish();
	}

	/**
	 * When there is no network, the user sees a toast from hasInternet and stays on this screen.
	 */
	private void showRecordIfConnected() {
		if (hasInternet()) {
			com.welrefen.hongbaoshuo.app.util.Navigator.showRecords(this);
		}
	}
	
	/**
	 * Returns false and shows the no-internet toast when NetworkUtils reports no network.
	 */
	private boolean hasInternet() {
		boolean hasInternet = true;
		if (!NetworkUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.tip_no_internet);
			hasInternet = false;
		}
		return hasInternet;
	}

	/*************************
	 ************ 初始化等 *********** 分隔线 start********
	 ***************************/

	@Override
	public void initViews() {
		titleLeftLayout = (RelativeLayout)findViewById(R.id.rl_title_bt_left);
		titleText = (TextView)findViewById(R.id.head_title_textView);
		titleLeftButton = (Button)findViewById(R.id.title_bt_left);
		titleRightText = (TextView)findViewById(R.id.title_bt_right);
		
		contentText = (TextView)findViewById(R.id.cahongbao_content);
		moneyText = (TextView)findViewById(R.id.cahongbao_money);

		businessImage = (ImageView)findViewById(R.id.iv_cahongbao_bussiness);
		platformLogoImage = (ImageView)findViewById(R.id.iv_cahongbao_pingtai_logo);
		bgAvatarView = (AvatarView)findViewById(R.id.iv_cahongbao_bg_touxiang);
		testImage = (ImageView)findViewById(R.id.test_cahongbao);
		gotoButton = (Button)findViewById(R.id.bt_cahongbao_goto);
		
		titleLeftLayout.setOnClickListener(this);
		titleRightText.setOnClickListener(this);
		gotoButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
		titleText.setText("红包详情");
		titleLeftButton.setText("关闭");
		titleRightText.setText("红包记录");
		// Clearing the background resource lets the "关闭" text show on the left button.
		titleLeftButton.setBackgroundResource(0);
		
		Bundle bundle = getIntent().getExtras();
		// getExtras is used without a null check, and a null detail leaves the layout as inflated.
		detail = (HongBaoDetail) bundle.getSerializable("caHongBaoDetail");
		if(detail != null){
			if("1".equals(detail.getStatus())){
				contentText.setText(detail.getContent()+"");
				moneyText.setText(detail.getMoney());
				ImageLoader.getInstance().displayImage(detail.getBusinessImage(),businessImage);
				ImageLoader.getInstance().displayImage(detail.getPlatformLogo(),platformLogoImage);
				ImageLoader.getInstance().displayImage(detail.getAvatar(),bgAvatarView);
				gotoButton.setText("去发一个");
			}else{
				testImage.setVisibility(View.VISIBLE);
				// The status "2" and "3" branches are empty, so they behave like any other status
				// that is not "1".
				if("2".equals(detail.getStatus())){
				}else if ("3".equals(detail.getStatus())) {
				}
			}
		}
	}

	/*************************
	 ************ 初始化等 ********** 分隔线 end********
	 ***************************/
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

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
