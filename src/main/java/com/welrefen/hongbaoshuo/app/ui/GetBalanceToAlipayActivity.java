/*
 * Collects an Alipay account, payee name and amount for withdrawing the balance, then passes them
 * on to the pay-password screen. initData requests account info through GetBalanceToAlipayHandler.
 * The balance and isSetPass fields gate submit, and fillFields can write the stored account and
 * name back into the inputs. On submit, validateInput checks the fields in a fixed order and stops
 * at the first failure. Then either a dialog asks for a pay password to be set first (isSetPass
 * not 1), or Navigator opens the password screen with channel "alipay".
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.welrefen.hongbaoshuo.app.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 余额提到支付宝
 *
 **/
public class GetBalanceToAlipayActivity extends BaseActivity implements View.OnTouchListener{
	protected static final String TAG =GetBalanceToAlipayActivity.class.getSimpleName();
	private RelativeLayout titleLeftLayout,accountLayout,nameLayout;
	private Button backButton;
	private TextView titleText,rightTitleText;

	TextView balanceText;
	EditText accountInput,nameInput,amountInput;
	Button submitButton;
	private LinearLayout dialogLayout; 
	private TextView dialogLeft, dialogRight;
	private TextView dialogTip; 
	private Dialog dialog;
	/**
	 * validateInput fills payeeName, alipayAccount and amount from the inputs. submit and
	 * fillFields then read them.
	 */
	protected String payeeName;
	protected String alipayAccount;
	protected String amount;
	// The withdrawal channel, set once the account info has arrived.
	String accountType;
	void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	/**
	 * A value of 1 means a pay password is set. Any other value makes submit show the set-password
	 * dialog.
	 */
	protected int isSetPass;
	/**
	 * Each watcher is built with this activity and attached to its input in initViews(Bundle).
	 */
	private final TextWatcher accountWatcher = new AlipayAccountWatcher(this);
	private final TextWatcher nameWatcher = new AlipayNameWatcher(this);
	private final TextWatcher amountWatcher = new AlipayAmountWatcher(this);
	@Override
	protected int getLayoutId() {
		return R.layout.activity_getbalance_alipay;
	}
	/**
	 * Starts empty. validateInput tests it with StringUtils.isEmpty before parsing it with
	 * Double.valueOf, so it must hold a number once set.
	 */
	String balance="";

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		titleLeftLayout=(RelativeLayout) findViewById(R.id.rl_title_bt_left);
		titleText=(TextView) findViewById(R.id.head_title_textView);
		backButton=(Button) findViewById(R.id.title_bt_left);
		rightTitleText=(TextView) findViewById(R.id.title_bt_right);
		accountLayout=(RelativeLayout) findViewById(R.id.rl_getbalance_alipay_account);
		nameLayout=(RelativeLayout) findViewById(R.id.rl_getbalance_alipay_name);
		balanceText=(TextView) findViewById(R.id.tv_getbalance_alipay_balance);
		accountInput=(EditText) findViewById(R.id.et_getbalance_alipay_account);
		nameInput=(EditText) findViewById(R.id.et_getbalance_alipay_name);
		amountInput=(EditText) findViewById(R.id.et_getbalance_alipay_getmoney);
		submitButton=(Button) findViewById(R.id.bt_getbalance_alipay_submit);

		titleLeftLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Tapping the account or name row moves focus to that row's input, so the whole row acts
		// as the touch target.
		accountLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		accountInput.addTextChangedListener(accountWatcher);
		nameInput.addTextChangedListener(nameWatcher);
		amountInput.addTextChangedListener(amountWatcher);
	}
	/**
	 * Sets the title bar texts. The views it uses are found in initViews(Bundle).
	 */
	@Override
	public void initViews() {
		titleText.setText("提现到支付宝");
		backButton.setText("");
		backButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		rightTitleText.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_bt_left: 
			finish();
			break;
		case R.id.tv_account_balance_get_btn:
			Navigator.showWithdraw(this);
			break;
		case R.id.rl_getbalance_alipay_account:
			accountInput.requestFocus();
			break;
		case R.id.rl_getbalance_alipay_name:
			nameInput.requestFocus();
			break;
		case R.id.bt_getbalance_alipay_submit:
			submit();
			break;
		case R.id.dialog_left:
			dialog.dismiss();
			break;
		// Dismisses the dialog, opens the set-pay-password screen and closes this form.
		case R.id.dialog_right:
			dialog.dismiss();
			Navigator.showSetPayPassword(this);
			finish();
			break;
		default:
			break;
		}
	}

	private void submit() {
		if(validateInput()){
			if(isSetPass!=1){
				showSetPasswordDialog();
			} else {
				// Re-enables the button and restores its selector background before leaving for
				// the password screen.
				submitButton.setEnabled(true);
				submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_selector));
				Navigator.showPayPassword(this,"alipay",payeeName,alipayAccount,amount,"");
			}
		}
	}
	/**
	 * Checks, in order: network, a balance of at least 10, a non-empty account, a non-empty name,
	 * an amount that is neither empty nor ".", an amount of at least 10, and an amount not above
	 * the balance. The first failure shows its toast and focuses a field. Example: balance "25.5"
	 * and amount "30" pass every check up to the last, where 30 > 25.5 rejects it.
	 */
	private boolean validateInput() {
		boolean isCanSubmit=false;
		if (!NetworkUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.tip_no_internet);
		} else if (StringUtils.isEmpty(balance) ||Double.valueOf(balance)<10) {
			AppContext.showToast(R.string.tip_please_input_alipay_money_balance);
			amountInput.requestFocus();
		} else {
			alipayAccount = accountInput.getText().toString();		
			if (StringUtils.isEmpty(alipayAccount)) {
				AppContext.showToast(R.string.tip_please_input_alipay_account);
				accountInput.requestFocus();
			} else {
				payeeName = nameInput.getText().toString();
				if (StringUtils.isEmpty(payeeName)) {
					AppContext.showToast(R.string.tip_please_input_alipay_name);
					nameInput.requestFocus();
				} else {
					amount= amountInput.getText().toString();
					// A lone "." is rejected here because Double.valueOf cannot parse it.
					if (StringUtils.isEmpty(amount) || ".".equals(amount)) {
						AppContext.showToast(R.string.tip_please_input_alipay_money);
						amountInput.requestFocus();
					}else if(Double.valueOf(amount)<10){
						AppContext.showToast(R.string.tip_please_input_alipay_money_ten);
						amountInput.requestFocus();
					} else if(Double.valueOf(amount)>Double.valueOf(balance)){
						AppContext.showToast(R.string.tip_please_input_alipay_money_xiao);
						amountInput.requestFocus();
					}else{
						isCanSubmit=true;
					}
				}

			}
		}
		return isCanSubmit;
	}
	@Override
	public void initData() {
		fetchAccountInfo();
	}
	private void verifyPassword(final String password){
		ApiClient.checkPayPassword(password,new ChannelInfoResponseHandler(this));
	}
	/**
	 * Writes the stored account and name into their inputs and moves focus to the amount field.
	 */
	protected void fillFields() {
		accountInput.setText(alipayAccount);
		nameInput.setText(payeeName);
		amountInput.requestFocus();
	}
	private void fetchAccountInfo() {
		ApiClient.getAccountBalance(new GetBalanceToAlipayHandler(this));
	}
	protected void logout() {
		//退出当前用户
		AppContext.getInstance().logout();
		sendBroadcast(new Intent("com.hongbaoshuo.action.USER_CHANGE"));
		finish();
	}
	/**
	 * Builds a new Dialog on each call and keeps it in dialog so that onClick can dismiss it. The
	 * back key and outside taps cannot close it, so the user must choose a button.
	 */
	protected void showSetPasswordDialog() {
		View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_common_temp, null);
		dialogLayout = (LinearLayout) rootView.findViewById(R.id.ll_dialog);
		dialogLeft = (TextView) rootView.findViewById(R.id.dialog_left); 
		dialogRight = (TextView) rootView.findViewById(R.id.dialog_right); 
		dialogTip = (TextView) rootView.findViewById(R.id.dialog_tip); 
		dialogLeft.setText("取消");
		dialogRight.setText("去设置");
		dialogTip.setText("请先设置支付密码");
		dialogLeft.setOnClickListener(this);
		dialogLeft.setOnTouchListener(this);
		dialogRight.setOnClickListener(this);
		dialogRight.setOnTouchListener(this);
		dialog = new Dialog(this, R.style.CustomDialog); 
		dialog.setContentView(rootView);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show(); 
	}
	/**
	 * Pressing a button switches the dialog layout's background to the matching highlight, and
	 * releasing it restores dialog_nor. Returning false leaves the event unconsumed, so the click
	 * listener still runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.dialog_left:
				dialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_left_sel));
				break;
			case R.id.dialog_right:
				dialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_right_sel));
				break;

			default:
				break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			System.out.println("ACTION_UP ");
			switch (v.getId()) {
			case R.id.dialog_left:
				dialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_nor));
				break;
			case R.id.dialog_right:
				dialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_nor));
				break;

			default:
				break;
			}
		}
		return false;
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
