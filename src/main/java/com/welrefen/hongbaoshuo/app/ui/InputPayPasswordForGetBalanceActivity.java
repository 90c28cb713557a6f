/*
 * Asks for the pay password before a balance withdrawal and holds the withdrawal details for the
 * request that follows. initData copies channel, account name, card number, bank and amount from
 * the launching intent, and initViews attaches a GetBalancePasswordWatcher to the password field.
 * verifyPassword sends payPassword to ApiClient.checkPayPassword with a GetBalancePasswordHandler,
 * and payBalance sends the five withdrawal values with a GetBalancePayHandler. Both handlers and
 * the watcher are built with this activity, and payPassword and inputCounter are not private, so
 * other classes in the package can reach them. showDialog offers two choices: retry entry or go to
 * the find-pay-password screen.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.welrefen.hongbaoshuo.app.widget.PasswordInputView;
import com.umeng.analytics.MobclickAgent;

public class InputPayPasswordForGetBalanceActivity  extends BaseActivity implements View.OnTouchListener  {

	protected static final String TAG = InputPayPasswordForGetBalanceActivity.class.getSimpleName();
	private RelativeLayout backLayout;
	private TextView titleView;
	private Button backButton;
	private TextView rightTitleView;
	private TextView tipView;
	PasswordInputView passwordInput;
	private LinearLayout dialogLayout;
	private TextView rightButton;
	private TextView leftButton;
	private Dialog dialog;
	private String channel="";
	private String accountName="";
	private String cardNo="";
	private String bank="";
	private String money="";
	/**
	 * Starts at 0, and no method in this class changes it.
	 */
	int inputCounter=0;
	/**
	 * verifyPassword sends this value. This class assigns nothing beyond the empty default, so it
	 * has to be set before verifyPassword runs.
	 */
	protected String payPassword="";
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_inputpaypassword;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}
	
	@Override
	public void initViews() { 
		backLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left); 
		titleView = (TextView) findViewById(R.id.head_title_textView);
		backButton = (Button) findViewById(R.id.title_bt_left);
		rightTitleView = (TextView) findViewById(R.id.title_bt_right);
		tipView=(TextView) findViewById(R.id.tv_paypassword_input_title);
		passwordInput=(PasswordInputView) findViewById(R.id.et_paypassword_input);
		
		backLayout.setOnClickListener(this);
		passwordInput.addTextChangedListener(passwordWatcher);
	}

	@Override
	public void initData() {
		titleView.setText("输入支付密码");
		backButton.setText("");
		rightTitleView.setVisibility(View.GONE);
		backButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		tipView.setText("为了您的账户安全，请输入支付密码");
		// getStringExtra returns null for a missing extra, which replaces the "" default.
		// payBalance passes these values on unchanged.
		channel=getIntent().getStringExtra("channel");
		accountName=getIntent().getStringExtra("account_name");
		cardNo=getIntent().getStringExtra("card_no");
		bank=getIntent().getStringExtra("bank");
		money=getIntent().getStringExtra("money");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		// The two dialog ids come only from the views built in showDialog, so the dialog field is
		// set whenever these cases run.
		case R.id.dialog_left:
			// Clears the digits typed so far and refocuses the field, so the user can type the
			// password again.
			passwordInput.getText().clear();
			passwordInput.requestFocus();
			dialog.dismiss();
			break;
		case R.id.dialog_right:
			// Finishes after opening the recovery screen, so going back from it skips this page.
			Navigator.showFindPayPassword(this);
			finish();
			break;
		case R.id.rl_title_bt_left:
			finish();
			break;
		default:
			
			break;	
		}
	}
	/**
	 * The network check runs first. If it fails, a toast appears and no loading indicator is
	 * shown. Otherwise the loading text is shown before the request is sent.
	 */
	final void verifyPassword() {
		if (!checkNetwork()) {
			return;
		}
		showLoading("提交中。。。");
		ApiClient.checkPayPassword(payPassword, new GetBalancePasswordHandler(this));
	}
	/**
	 * Uses the same network guard as verifyPassword but shows no loading indicator of its own.
	 */
	final void payBalance() {
		if (!checkNetwork()) {
			return;
		}
		ApiClient.payBalance(channel,accountName,cardNo,bank,money, new GetBalancePayHandler(this));
	}
	/**
	 * Check network status before request.
	 *
	 * @return <code>true</code> if network is ready, otherwise <code>false</code>.
	 */
	private boolean checkNetwork() {
		if (!NetworkUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.tip_no_internet);
			return false;
		}
		return true;
	}
	
	/**
	 * One watcher, built with this activity when the field initialises and attached in initViews.
	 */
	private final TextWatcher passwordWatcher = new GetBalancePasswordWatcher(this);
	
	
	/**
	 * Each call inflates a new view and creates a new Dialog, replacing the dialog field. With
	 * cancelable and touch-outside both off, only the two buttons close it. Each button gets both
	 * a click listener and a touch listener.
	 */
	protected void showDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_common_temp, null);
		dialogLayout = (LinearLayout) view.findViewById(R.id.ll_dialog);
	    leftButton = (TextView) view.findViewById(R.id.dialog_left);
	    rightButton = (TextView) view.findViewById(R.id.dialog_right);
	    leftButton.setOnClickListener(this);
		leftButton.setOnTouchListener(this);
		rightButton.setOnClickListener(this);
		rightButton.setOnTouchListener(this);
		dialog = new Dialog(this, R.style.CustomDialog);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * Logs out, broadcasts USER_CHANGE so listeners can react to the signed-out state, then hides
	 * the loading indicator before finishing.
	 */
	protected void logoutAndFinish() {
		AppContext.getInstance().logout();
		sendBroadcast(new Intent("com.hongbaoshuo.action.USER_CHANGE"));
		dismissLoading();
		finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Gives a pressed look to the shared dialog background. ACTION_DOWN on the left or right
		// button picks that side's selected drawable, and ACTION_UP restores dialog_nor.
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
		
		// Returning false leaves the event unconsumed, so onClick still fires for the same tap.
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause called in pairs, mirrored in onPause
		// below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
