/*
 * Runs the payment screen for a red-packet order. It reads the order total, count, template and
 * amount from the launching Intent, queries the account balance and decides whether the balance
 * alone covers the total (balanceCovers). Each check-box click goes through selectPayType, which
 * keeps the choices consistent and rewrites the amount-to-pay view. submitPay then opens the
 * balance or mixed-pay screen, first offering pay-password setup when isSetPass is not 1, or
 * requests an Alipay charge through ApiClient. Results return through helper handler objects,
 * onActivityResult and a broadcast receiver, all holding this activity.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.model.UserInfo;
import com.welrefen.hongbaoshuo.app.util.FastClickGuard;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.welrefen.hongbaoshuo.app.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class PayHongbaoActivity extends BaseActivity implements OnTouchListener{

	protected static final String	TAG				= PayHongbaoActivity.class
														.getSimpleName();
	/**
	 * Matched in onActivityResult to recognise the return from the screen launched by
	 * startWechatPay.
	 */
	private static final int	REQUEST_PAY_CODE	= 0x1;
	/**
	 * Channel string sent with the charge request and passed to the mixed-pay screen.
	 */
	private static final String	CHANNEL_ALIPAY		= "alipay";

	// 支付选择范围
	private static final int	PAY_TYPE_ALIPAY		= 1;

	private static final int	PAY_TYPE_WECHAT		= 2;

	private static final int	PAY_TYPE_UNIONPAY	= 3;

	/**
	 * The PAY_TYPE values are only dispatch keys for selectPayType.
	 */
	private static final int	PAY_TYPE_BALANCE	= 4;

	private RelativeLayout																			balanceLayout;
	private CheckBox																				balanceCheckBox;
	private CheckBox																				alipayCheckBox;

	private CheckBox																				wechatCheckBox;

	private CheckBox																				unionPayCheckBox;

	Button submitButton;

	RelativeLayout					titleLeftLayout;																			// 返回按钮

	private Button				titleLeftButton;																			// 返回按钮

	private TextView				titleRightButton;	

	private TextView				titleView;																					// 标题

	/**
	 * Display string from the Intent; the code treats its first character as a currency prefix and
	 * drops it with substring(1) before parsing or sending, e.g. "￥12.00" becomes "12.00".
	 */
	private String	totalPrice				= "";																						// 总价

	private String			 num						= "";

	private String	templateId				= "";

	private String	amount					= "";

	/**
	 * Read by onBalanceLoaded as a decimal string; an empty value is treated as a zero balance.
	 */
	String	balance					= "";

	private double	totalPriceValue			= 0.0;

	/**
	 * Total minus balance; a positive value is the part still owed after using the balance.
	 */
	private double remainAmount				= 0.0;

	private UserInfo				account;																					// 账户信息
	
	private TextView				moneyView, prepayView;

	private TextView				balanceView;

	/**
	 * Always two decimals, at least one integer digit: 12.5 gives "12.50", 0.3 gives "0.30".
	 */
	private DecimalFormat	moneyFormat				= new DecimalFormat("####0.00");

	/**
	 * Set in onBalanceLoaded: true when the balance is at least the total, i.e. remainAmount <= 0.
	 */
	private boolean	balanceCovers			= false;

	/**
	 * Shared by the send-packet dialog and the confirm dialog; each show replaces the reference,
	 * so the dialog clicks in onClick dismiss whichever was created last.
	 */
	private Dialog dialog;   

	private TextView				dialogLeft;
	
	private TextView				dialogRight;
	
	private LinearLayout			dialogLayout;
	
	private TextView				dialogTip;

	String			shareLink						="";
	String	channel						="";
	String	orderNo						="";
	/**
	 * 1 means a pay password is set; any other value sends balance payments to the confirm dialog
	 * first.
	 */
	protected	int						isSetPass;
	// 订单字段
	protected String						useBalance				="";
	protected String						payPassword				="";
	protected String			 templateName  				="";
	protected String				hongbaoId					="";
	
	/**
	 * 接收支付成功的广播
	 */
	private final BroadcastReceiver	receiver				= new PayResultReceiver(this);
	
	Runnable showDialogTask =  new ShowHongbaoDialogRunnable(this);

	Handler handler =  new PayHongbaoHandler(this);	 
	
	private String payAmountText = "";
	/**
	 * The receiver is registered here and unregistered in onDestroy, so it keeps listening while
	 * other payment screens are in front.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 通过广播得知是否支付成功
		IntentFilter filter =  new IntentFilter("com.hongbaoshuo.action.PAY_SUCCESS");
		filter.addAction("com.hongbaoshuo.action.PAY_PASSWORD_CHECK_SUCCESS");
		
		registerReceiver(receiver, filter);
	}
	/**
	 * The dialog cannot be cancelled and the back key is consumed by onKeyDown, so tapping the
	 * packet image is its only exit; onClick then dismisses it and opens the send screen with
	 * shareLink, templateName and hongbaoId.
	 */
	protected  void showHongbaoDialog(){
		try {
			
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_fenghongbao, null);

			ImageView fahongbaoImage = (ImageView) view
					.findViewById(R.id.iv_hongbao_fa);
			fahongbaoImage.setOnClickListener(this);

			dialog = new Dialog(this, R.style.CustomDialog);
			dialog.setContentView(view);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		} catch (Exception e) {

			e.printStackTrace();
		}
		
	};


	@Override
	protected int getLayoutId() {
		return R.layout.activity_pay_hongbao;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_pay_hongbao_balance:
			selectPayType(PAY_TYPE_BALANCE);
			break;
		case R.id.cb_pay_hongbao_zfb: 
			selectPayType(PAY_TYPE_ALIPAY);

			break;
		case R.id.cb_pay_hongbao_wx:
			selectPayType(PAY_TYPE_WECHAT);
			break;
		case R.id.cb_pay_hongbao_yl:
			selectPayType(PAY_TYPE_UNIONPAY);
			break;
		case R.id.btn_pay_hongbao_submit:
			// Rejects a rapid second tap before submitPay gets to disable the button.
			if(FastClickGuard.isFastDoubleClick())
				return;
			submitPay();
			break;
		case R.id.dialog_left:
			dialog.dismiss();
			submitButton.setEnabled(true);
			submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_selector));
			break;
		case R.id.dialog_right:
			account =  AppContext.getInstance().getLoginUser();
			Navigator.showSetPayPassword(this);
			dialog.dismiss();
			submitButton.setEnabled(true);
			submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_selector));
			break;
		case R.id.iv_hongbao_fa:
			dialog.dismiss();
			titleLeftLayout.setOnClickListener(this);
			Navigator.startSendHongbao(this, shareLink, templateName, hongbaoId);
			break;
		case R.id.rl_title_bt_left:
			finish();
			break;
		}
	}

	/**
	 * Branches, traced: balance covers and balance checked leads to balance pay or the confirm
	 * dialog; balance covers and only Alipay charges the full total; balance short and only Alipay
	 * charges the full total; balance short with balance plus Alipay leads to mixed pay or the
	 * confirm dialog. The button is disabled first so a second submit cannot start while a request
	 * is pending.
	 */
	private void submitPay() {
		if (checkPayInput()) {
			submitButton.setEnabled(false);
			submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_request_gray));
			// balanceCovers 代表余额可以抵扣
			if (balanceCovers) {
				// balanceCheckBox.isChecked() 已经选择余额抵扣,,不需要其他支付方式
				if (balanceCheckBox.isChecked()) {
					if (this.isSetPass != 1) {
						// 显示确认的对话框
						showCommonDialog();
					}else{
						// Re-enabled before leaving because the balance screen finishes the
						// payment and the user may come back here.
						submitButton.setEnabled(true);
						submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_selector));
						Navigator.startBalancePay(PayHongbaoActivity.this, totalPrice, num, "1", templateId, "", "", amount);
					}
				}
					// balanceCheckBox.isChecked() 未选择余额抵扣
				else if (!balanceCheckBox.isChecked() && alipayCheckBox.isChecked()) {
					payByChannel(CHANNEL_ALIPAY);
				}

			} else {
				// balanceCovers 代表余额 不可以 抵扣 , 那就只选择其他支付方式
				if (!balanceCheckBox.isChecked() && alipayCheckBox.isChecked()) {
					payByChannel(CHANNEL_ALIPAY);
				} else if (balanceCheckBox.isChecked() && alipayCheckBox.isChecked()) {
					if (this.isSetPass != 1) {
						showCommonDialog();
					}else{
						submitButton.setEnabled(true);
						submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_selector));
						Navigator.startMixedPay(PayHongbaoActivity.this, CHANNEL_ALIPAY);
					}
				}
			}
		}
	}

	// 支付功能;平台选择
	void payByChannel(String payWay) {
		
		// Takes the shown amount and drops its first character, e.g. "￥6.50" becomes "6.50";
		// payAmountText is kept because submitOrder sends it again after the charge succeeds.
		payAmountText = prepayView.getText().toString();					
		payAmountText = payAmountText.substring(1);
		
		requestPay(payWay, payAmountText);
	}

	// 获取后台传回来的charge
	private void requestPay(final String way, String prepayamount) {
		// The response is handled asynchronously by PayOrderHandler, which holds this activity.
		ApiClient.requestCharge(way, prepayamount, new PayOrderHandler(this));

	}

	// 调启微信支付页面
	protected void startWechatPay(final String charge) {
		// Starts WXPayEntryActivity inside this app's own package by explicit component, passes
		// the charge under the payment library's extra key and expects the result back under
		// REQUEST_PAY_CODE.
		Intent intent = new Intent();
		String packageName = getPackageName();
		ComponentName componentName = new ComponentName(packageName,packageName + ".wxapi.WXPayEntryActivity");
		intent.setComponent(componentName);
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
		startActivityForResult(intent, REQUEST_PAY_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		submitButton.setOnClickListener(this);
		/** 支付页面返回处理 */
		if (requestCode == REQUEST_PAY_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				// Only the exact string "success" places the order; any other result logs
				// error_msg and extra_msg and lets the user try again.
				String result = data.getExtras().getString("pay_result");
				LogUtils.log(TAG, "=========" + result);
				if ("success".equals(result)) {

					// 支付成功
					submitOrder();
				} else {
					// 处理失败
					String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
					String extraMsg = data.getExtras().getString("extra_msg"); // 错误信息
					LogUtils.log(TAG, result + "===" + errorMsg + "====" + extraMsg);
					submitButton.setEnabled(true);
					submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_selector));
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				LogUtils.log(TAG, "");
				submitButton.setEnabled(true);
				submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_selector));
			}
		}
	}

	private void submitOrder() {

		// Sends the total without its prefix together with the externally paid part saved by
		// payByChannel, so the server gets both figures.
		ApiClient.pay(totalPrice.substring(1), num, useBalance, templateId, channel, payPassword, "", amount, payAmountText, orderNo, new PaySuccessHandler(this));
		
		
	}

	/**
	 * 弹框
	 * 
	 * @param title
	 * @param msg1
	 * @param msg2
	 */
	public void showMessageDialog(String title, String msg1, String msg2) {
		// Joins the non-empty messages on new lines: ("T", "a", "") gives "T\na".
		String str = title;
		if (msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (msg2.length() != 0) {
			str += "\n" + msg2;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("");
		builder.setPositiveButton("", null);
		builder.create().show();
	}

	// 检错
	private boolean checkPayInput() {
		// Checks run in order: network first, then at least one method. When the balance falls
		// short, balance alone is rejected as insufficient, because it cannot pay the whole order.
		if (!NetworkUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.tip_no_internet);
			return false;
		}
		if (balanceCovers) {
			// 未勾选任何支付方式
			if (!balanceCheckBox.isChecked() && !alipayCheckBox.isChecked() && !wechatCheckBox.isChecked() && !unionPayCheckBox.isChecked()) {
				AppContext.showToast("请选择一种支付方式");
				return false;
			}
			// 余额抵扣时不再判断余额情况
		} else {
			if (!balanceCheckBox.isChecked() && !alipayCheckBox.isChecked() && !wechatCheckBox.isChecked() && !unionPayCheckBox.isChecked()) {
				AppContext.showToast("请选择一种支付方式");
				return false;
			}
			// 只勾选了余额这一种方式
			else if (balanceCheckBox.isChecked() && !alipayCheckBox.isChecked() && !wechatCheckBox.isChecked() && !unionPayCheckBox.isChecked()) {
				AppContext.showToast("账户余额不足");
				return false;
			}

		}

		return true;
	}

	// 选择支付方式
	public void selectPayType(int type) {
		switch (type) {
		case PAY_TYPE_ALIPAY:
			if (balanceCovers) {
				if (alipayCheckBox.isChecked()) {
					wechatCheckBox.setChecked(false);
					unionPayCheckBox.setChecked(false);
					balanceCheckBox.setChecked(false);
					// 应付 = 订单总额
					prepayView.setText(totalPrice);
				}
			} else {

				if (alipayCheckBox.isChecked()) {
					wechatCheckBox.setChecked(false);
					unionPayCheckBox.setChecked(false);
				}

			}
			break;
		case PAY_TYPE_WECHAT:

			if (balanceCovers) {
				if (wechatCheckBox.isChecked()) {
					alipayCheckBox.setChecked(false);
					unionPayCheckBox.setChecked(false);
					balanceCheckBox.setChecked(false);
					// 应付 = 订单总额
					prepayView.setText(totalPrice);
				}
			} else {

				alipayCheckBox.setChecked(false);
				unionPayCheckBox.setChecked(false);

			}
			break;
		case PAY_TYPE_UNIONPAY:
			if (balanceCovers) {
				if (unionPayCheckBox.isChecked()) {
					alipayCheckBox.setChecked(false);
					wechatCheckBox.setChecked(false);
					balanceCheckBox.setChecked(false);
					// 应付 = 订单总额
					prepayView.setText(totalPrice);
				}
			} else {

				alipayCheckBox.setChecked(false);
				wechatCheckBox.setChecked(false);
			}
			break;
		case PAY_TYPE_BALANCE:
			if (balanceCovers) {
				if (balanceCheckBox.isChecked()) {
					alipayCheckBox.setChecked(false);
					wechatCheckBox.setChecked(false);
					unionPayCheckBox.setChecked(false);
					// 应付 = 0 balanceCovers,余额大于订单总额，余额可抵扣
					prepayView.setText("");
				} else {
					// Balance unticked while it could cover the order: the full total is due
					// again.
					prepayView.setText(totalPrice);
				}

			} else {

				if (balanceCheckBox.isChecked()) {
					// Example: total 10.00 and balance "3.5" give remainAmount 6.5, shown as
					// "￥6.50".
					prepayView.setText("￥"+ moneyFormat.format(remainAmount));
				} else {
					prepayView.setText(totalPrice);
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void initViews() {

		titleLeftLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
		titleView = (TextView) findViewById(R.id.head_title_textView);
		titleLeftButton = (Button) findViewById(R.id.title_bt_left);
		titleRightButton = (TextView) findViewById(R.id.title_bt_right);

		balanceLayout = (RelativeLayout) findViewById(R.id.rl_pay_hongbao_balance);

		moneyView = (TextView) findViewById(R.id.tx_pay_hongbao_money);
		// 账户余额
		balanceView = (TextView) findViewById(R.id.tx_pay_hongbao_balance);

		// 预支付: 订单总额 - 余额抵用
		prepayView = (TextView) findViewById(R.id.tx_pay_hongbao_prepare_pay);

		balanceCheckBox = (CheckBox) findViewById(R.id.cb_pay_hongbao_balance);
		alipayCheckBox = (CheckBox) findViewById(R.id.cb_pay_hongbao_zfb);
		wechatCheckBox = (CheckBox) findViewById(R.id.cb_pay_hongbao_wx);
		unionPayCheckBox = (CheckBox) findViewById(R.id.cb_pay_hongbao_yl);
		submitButton = (Button) findViewById(R.id.btn_pay_hongbao_submit);

		// 各按钮初始化
		titleLeftLayout.setOnClickListener(this);
		alipayCheckBox.setOnClickListener(this);
		wechatCheckBox.setOnClickListener(this);
		unionPayCheckBox.setOnClickListener(this);
		balanceCheckBox.setOnClickListener(this);
		submitButton.setOnClickListener(this);

	}

	@Override
	public void initData() {

		// 设置界面信息
		titleView.setText("");												// 标题
		titleLeftButton.setText("");										// 左侧按钮
		titleRightButton.setVisibility(View.GONE);
		titleLeftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));

		// The extras are kept as strings; totalPrice still carries its prefix and is shown as-is
		// in moneyView.
		this.totalPrice = this.getIntent().getStringExtra("totalPrice");
		this.num = this.getIntent().getStringExtra("num");
		this.templateId = this.getIntent().getStringExtra("template_id");
		this.amount = this.getIntent().getStringExtra("amount");

		// An empty total leaves totalPriceValue at 0.0, so any balance counts as covering it.
		if (!StringUtils.isEmpty(totalPrice)) {
			totalPriceValue = Double.valueOf(totalPrice.substring(1));
		}

		// 总价
		this.moneyView.setText(totalPrice);

		// 加载余额
		loadBalance();

	}

	// 查询余额
	private void loadBalance() {
		// Asynchronous; onResume also calls this, so the balance is refreshed when the user
		// returns from a payment screen.
		ApiClient.getAccountBalance(new BalanceQueryHandler(this));
	}
	
	/**
	 * Example: total 10.00 with balance "12" gives remainAmount -2, so balanceCovers becomes true,
	 * balance is ticked and nothing is due. With an empty or zero balance the balance box is
	 * hidden and Alipay is ticked instead.
	 */
	protected void onBalanceLoaded() {
		balanceView.setText(balance + "");
		boolean balanceless = StringUtils.isEmpty(balance);
		if( balanceless || Double.valueOf(balance)==0 ){
			balanceCheckBox.setChecked(false);
			balanceCheckBox.setVisibility(View.GONE);
			alipayCheckBox.setChecked(true);
		}else{
			balanceCheckBox.setVisibility(View.VISIBLE);
		}
		// An empty balance is parsed as "0" so Double.valueOf never gets an empty string.
		this.remainAmount  = totalPriceValue - Double.valueOf(balanceless ? "0": balance);
		// 计算预支付
		if (this.remainAmount > 0) {
			prepayView.setText(moneyFormat.format(this.remainAmount) + "");
			this.balanceCovers = false;
		} else {
			prepayView.setText("");
			this.balanceCovers = true;
			balanceCheckBox.setChecked(true);
		}
		// Re-applies the balance-box rules so the amount-due view matches whatever state the
		// balance box is in.
		selectPayType(PAY_TYPE_BALANCE);
	}

	/**
	 * Shows a toast, logs, then closes the screen.
	 */
	protected void exitOnError() {
		AppContext.showToast("");
		LogUtils.log(TAG, "");
		finish();
	}

	@Override

	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadBalance();
		MobclickAgent.onResume(this);

	}
	/**
	 * Confirm dialog shown before a balance payment when isSetPass is not 1; the left button
	 * cancels and re-enables submit, the right opens the set-password screen.
	 */
	protected void showCommonDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_common_temp, null);
		dialogLayout = (LinearLayout) view.findViewById(R.id.ll_dialog);
		dialogLeft = (TextView) view.findViewById(R.id.dialog_left);
		dialogRight = (TextView)view.findViewById(R.id.dialog_right);
		dialogTip = (TextView)view.findViewById(R.id.dialog_tip);
		
		dialogLeft.setText("");
		dialogRight.setText("");
		dialogTip.setText("");
		
		dialogLeft.setOnClickListener(this);
		dialogLeft.setOnTouchListener(this);
		dialogRight.setOnClickListener(this);
		dialogRight.setOnTouchListener(this);
		dialog = new Dialog(this, R.style.CustomDialog);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			switch (v.getId()) {
			case R.id.dialog_left:
				dialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_left_sel));					
				break;
			case R.id.dialog_right:
				dialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_right_sel));
				break;
			}
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			System.out.println("ACTION_UP ");
			switch (v.getId()) {
			case R.id.dialog_left:
				dialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_nor));					
				break;
			case R.id.dialog_right:
				dialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_nor));
				break;
			}
		}
		return false;
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
        	return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
	}
}
