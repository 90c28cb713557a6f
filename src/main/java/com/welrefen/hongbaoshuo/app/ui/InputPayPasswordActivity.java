/*
 * Takes a payment password and submits a payment with it. initData copies the order details
 * (price, count, balance flag, template, channel, remark, amount) from the launching intent into
 * fields. initViews attaches a text watcher, built with this activity, to the password input.
 * submitPayment checks the network, shows a loading indicator and sends those fields plus password
 * through ApiClient.pay, with a new PayPasswordInputHandler for each call. showDialog raises a
 * two-choice dialog: the left choice clears the input for another try, and the right one opens the
 * find-pay-password screen and closes this one. onUserChanged logs the user out, broadcasts a
 * user-change action and finishes.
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

/** 输入支付密码 */
public class InputPayPasswordActivity extends BaseActivity implements View.OnTouchListener{
	protected static final String TAG=InputPayPasswordActivity.class.getSimpleName();
	
	private RelativeLayout titleLeftLayout;
	private Button leftTitleButton;
	private TextView headTitleText,rightTitleText,titleHintText;
	PasswordInputView passwordInput;
	
	private LinearLayout	dialogLayout;
	private TextView dialogLeftText,dialogRightText;
	
	/**
	 * Filled in initData from intent extras; a missing extra leaves null here, not the empty
	 * default.
	 */
	private String totalPrice="",num="";
	private String useBalance="";
	private String channel="";
	private String remark="";
	private String templetId="";
	private String amount="";
	int inputCounter=0;
	
	/**
	 * Starts empty and is sent as-is by submitPayment.
	 */
	protected String password = "";

	/**
	 * Null until showDialog runs; each showDialog call builds a new Dialog and replaces this
	 * reference.
	 */
	private Dialog dialog;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_inputpaypassword;
	}
	
	@Override
	protected boolean hasTitleBar() {
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_bt_left:
			this.finish();
			break;
		case R.id.dialog_left:
			// Clearing the input and refocusing it lets the user type the password again once the
			// dialog is gone.
			this.passwordInput.getText().clear();
			this.passwordInput.requestFocus();
			dialog.dismiss();
			break;
		case R.id.dialog_right:
			Navigator.showFindPayPassword(this);
			// Finishing after starting the next screen means going back skips this entry.
			this.finish();
			break;
		default:
			break;
		}
	}
	
	final void submitPayment() {
		
		if (!checkNetwork())
			return;

		this.showLoading("支付中。。。");
		// A new handler is made for each call, each one holding this activity; the two empty
		// strings fill the remaining parameters.
		ApiClient.pay(totalPrice, num, useBalance, templetId, channel, password, remark, amount, "", "", new PayPasswordInputHandler(this));
	}

	protected void showDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// A fresh view is inflated on every call, so dialogLayout and the two labels always refer
		// to the dialog now showing.
		View dialogView = inflater.inflate(R.layout.dialog_common_temp, null);
		dialogLayout = (LinearLayout) dialogView.findViewById(R.id.ll_dialog);
		dialogLeftText = (TextView) dialogView.findViewById(R.id.dialog_left);
		dialogRightText = (TextView) dialogView.findViewById(R.id.dialog_right);
		dialogLeftText.setOnClickListener(this);
		dialogLeftText.setOnTouchListener(this);
		dialogRightText.setOnClickListener(this);
		dialogRightText.setOnTouchListener(this);
		
		dialog = new Dialog(this, R.style.CustomDialog);
		dialog.setContentView(dialogView);
		// With both cancel paths off, back and outside taps leave the dialog open, and only the
		// two choices act on it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private boolean checkNetwork() {
		if (NetworkUtils.isNetworkAvailable()) {
			return true;
		} else {
			AppContext.showToast(R.string.tip_no_internet);
			return false;
		}
	}
	@Override
	public void initViews() {
		titleLeftLayout=(RelativeLayout)findViewById(R.id.rl_title_bt_left);
		headTitleText=(TextView)findViewById(R.id.head_title_textView);
		leftTitleButton=(Button)findViewById(R.id.title_bt_left);
		rightTitleText=(TextView)findViewById(R.id.title_bt_right);
		titleHintText=(TextView)findViewById(R.id.tv_paypassword_input_title);
		passwordInput=(PasswordInputView)findViewById(R.id.et_paypassword_input);
		
		titleLeftLayout.setOnClickListener(this);
		// textWatcher is set by a field initializer, so it already exists when initViews registers
		// it.
		passwordInput.addTextChangedListener(textWatcher);
	}
	@Override
	public void initData() {
		headTitleText.setText("输入支付密码");
		leftTitleButton.setText("");
		rightTitleText.setVisibility(android.view.View.GONE);
		leftTitleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		titleHintText.setText("为了您的账户安全，请输入支付密码");
		
		totalPrice=this.getIntent().getStringExtra("totalPrice");
		if(totalPrice!=null){
			// Drops the first character of the price; an empty string would make substring throw,
			// so a present extra needs at least one character.
			totalPrice=totalPrice.substring(1);
		}
		num=this.getIntent().getStringExtra("num");
		useBalance=this.getIntent().getStringExtra("use_balance");
		templetId=this.getIntent().getStringExtra("template_id");
		channel=this.getIntent().getStringExtra("channel");
		remark=this.getIntent().getStringExtra("remark");
		amount=this.getIntent().getStringExtra("amount");
	}
	
	private final TextWatcher textWatcher=new PayPasswordInputWatcher(this);
	
	protected void onUserChanged() {
		AppContext.getInstance().logout();
		// Sent after logout has run, then the screen closes.
		sendBroadcast(new Intent("com.hongbaoshuo.action.USER_CHANGE"));
		this.finish();
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Pressing a choice gives the shared dialog layout the matching selected background;
		// releasing either choice restores the normal one.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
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
		}else if(event.getAction()==MotionEvent.ACTION_UP){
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
		// Returning false leaves the event unconsumed, so the click listener on the same view
		// still fires.
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent can track the time this screen is
		// in front.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
