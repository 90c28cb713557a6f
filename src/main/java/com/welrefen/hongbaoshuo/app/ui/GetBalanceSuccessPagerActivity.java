/*
 * Confirms a finished withdrawal by showing the amount passed in the "money" intent extra,
 * formatted by MoneyUtils to two decimal places. Both the title back area and the page's back
 * button open the account balance screen and then finish this one.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.util.FastClickGuard;
import com.welrefen.hongbaoshuo.app.util.MoneyUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.umeng.analytics.MobclickAgent;

/**
 * 提现成功页面
 *
 **/
public class GetBalanceSuccessPagerActivity extends BaseActivity{
	protected static final String TAG =GetBalanceSuccessPagerActivity.class.getSimpleName();
	private RelativeLayout titleLeftLayout;
	private Button backButton,successBackButton;
	private TextView titleText,rightTitleText,moneyText;
	private String money;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_getbalancesucesspager;
	}
	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	/**
	 * Either back path goes to the account balance screen instead of only closing. Only the button
	 * is guarded against fast double taps.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_bt_left:
			Navigator.showAccountBalance(this);
			finish();
			break;
		case R.id.bt_getbalance_success_back:
			if (!FastClickGuard.isFastDoubleClick()){
				Navigator.showAccountBalance(this);
				finish();
				}
			break;

		default:
			break;
		}
	}
	@Override
	public void initViews() {
		// initData uses these fields, so it depends on initViews having run first.
		titleLeftLayout=(RelativeLayout) findViewById(R.id.rl_title_bt_left);
		titleText=(TextView) findViewById(R.id.head_title_textView);
		backButton=(Button) findViewById(R.id.title_bt_left);
		rightTitleText=(TextView) findViewById(R.id.title_bt_right);
		moneyText=(TextView) findViewById(R.id.tv_getbalance_success_money);
		successBackButton=(Button) findViewById(R.id.bt_getbalance_success_back);

		titleLeftLayout.setOnClickListener(this);
		successBackButton.setOnClickListener(this);
	}

	@Override
	public void initData() {

		titleText.setText("余额提现");
		backButton.setText("");
		rightTitleText.setVisibility(View.GONE);
		backButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));

		// getStringExtra returns null when the extra is absent, and the value is passed to
		// formatYuan unchanged.
		money=getIntent().getStringExtra("money");
		moneyText.setText(MoneyUtils.formatYuan(money,2));

	}



	/**
	 * Only forwards to super and does no extra cleanup.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Pairs with MobclickAgent.onPause below, so the analytics session covers the time this screen
	 * is in front.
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
