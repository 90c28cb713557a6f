/*
 * Runs a three-step password recovery form: phone number plus image captcha, then an SMS code,
 * then a new password entered twice. One layout holds every row, and showStep shows or hides rows
 * according to the step field, so the submit button always checks and sends whatever the current
 * step needs. Network results come back asynchronously, from SMSSDK events posted to a Handler
 * that uses this activity as its callback, and from ApiClient response handlers that each receive
 * this activity. initViews must bind the views before initData uses them.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.welrefen.hongbaoshuo.app.util.StringUtils;
import com.welrefen.hongbaoshuo.app.widget.CaptchaHelper;
import com.umeng.analytics.MobclickAgent;

public class ForgetPasswordActivity extends BaseActivity implements
		android.os.Handler.Callback {

	protected static final String TAG = ForgetPasswordActivity.class
			.getSimpleName();

	private CaptchaHelper captchaHelper;

	/**
	 * Form rows, each wrapping an input; showStep switches them between VISIBLE and GONE.
	 */
	private LinearLayout telItem, picCaptchaItem, smsCodeItem, newPasswordItem,
			checkPasswordItem;

	private EditText telEdit, captchaEdit, smsCodeEdit, passwordEdit,
			newPasswordEdit;

	private Button submitButton, titleLeftButton;

	ImageView clearTelView, clearSmsView, clearPasswordView,
			clearNewPasswordView;

	private ImageView captchaImage, refreshButton;

	private TextView titleText, titleRightText, stepStatusText;

	private RelativeLayout titleLeftLayout;

	TextView smsCaptchaButton;

	/**
	 * Filled by validateInput and sendSmsCode; later steps reuse the phone captured earlier,
	 * because the phone field is disabled once the SMS step starts.
	 */
	private String phone, smsCode;

	/**
	 * Progress bar text for each step: the current step is wrapped in a red font tag, and
	 * Html.fromHtml renders the tag and the nbsp spacing.
	 */
	String stepPhoneHtml = "<font color='red'> 验证手机号 &nbsp;&nbsp;&nbsp;>&nbsp;&nbsp;&nbsp;</font>  "
			+ " 安全验证  &nbsp;&nbsp;&nbsp;>&nbsp;&nbsp;&nbsp;   重置密码";
	String stepSmsHtml = " 验证手机号&nbsp;&nbsp;&nbsp; >&nbsp;&nbsp;&nbsp; <font color='red'> "
			+ " 安全验证 &nbsp;&nbsp;&nbsp; >&nbsp;&nbsp;&nbsp; </font>  重置密码";
	String stepPasswordHtml = " 验证手机号 &nbsp;&nbsp;&nbsp;>&nbsp;&nbsp;&nbsp; "
			+ " 安全验证 &nbsp;&nbsp;&nbsp;>&nbsp;&nbsp;&nbsp; <font color='red'> "
			+ " 重置密码</font>";

	private String captchaInput = "", password = "", confirmPassword = "";

	public static final int STEP_PHONE = 1;
	public static final int STEP_SMS = 2;
	public static final int STEP_PASSWORD = 3;
	/**
	 * Current step, one of the STEP_ constants; submit, showStep and validateInput all branch on
	 * it.
	 */
	private int step = STEP_PHONE;
	/**
	 * Package-private so the countdown helpers built with this activity can reach it;
	 * handleMessage sets it to 0 when an SMS request fails.
	 */
	int countdown = 59;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_forgetpassword;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void initViews() {
		titleLeftLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
		titleText = (TextView) findViewById(R.id.head_title_textView);
		titleLeftButton = (Button) findViewById(R.id.title_bt_left);
		titleRightText = (TextView) findViewById(R.id.title_bt_right);

		stepStatusText = (TextView) findViewById(R.id.step_status);
		// Sets the first step's text early; initData sets it again through showStep.
		stepStatusText.setText(Html.fromHtml(stepPhoneHtml));

		telItem = (LinearLayout) findViewById(R.id.item_tel);
		picCaptchaItem = (LinearLayout) findViewById(R.id.item_pic_yanzhengma);
		smsCodeItem = (LinearLayout) findViewById(R.id.item_sms_yanzhengma);
		newPasswordItem = (LinearLayout) findViewById(R.id.item_newpassword);
		checkPasswordItem = (LinearLayout) findViewById(R.id.item_check_newpassword);

		telEdit = (EditText) findViewById(R.id.et_tel);
		captchaEdit = (EditText) findViewById(R.id.et_tel_yanzhengma);
		smsCodeEdit = (EditText) findViewById(R.id.et_sms_yanzhengma);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		newPasswordEdit = (EditText) findViewById(R.id.et_newpassword);
		submitButton = (Button) findViewById(R.id.btn_submit);

		clearTelView = (ImageView) findViewById(R.id.iv_clear_tel);
		clearSmsView = (ImageView) findViewById(R.id.iv_clear_sms_yanzhengma);
		clearPasswordView = (ImageView) findViewById(R.id.iv_clear_password);
		clearNewPasswordView = (ImageView) findViewById(R.id.iv_clear_newpassword);
		captchaImage = (ImageView) findViewById(R.id.iv_getCaptcha);
		refreshButton = (ImageView) findViewById(R.id.refresh);
		smsCaptchaButton = (TextView) findViewById(R.id.bt_getSmsCaptcha);

		titleLeftLayout.setOnClickListener(this);
		clearTelView.setOnClickListener(this);
		clearSmsView.setOnClickListener(this);
		clearPasswordView.setOnClickListener(this);
		clearNewPasswordView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		captchaImage.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		smsCaptchaButton.setOnClickListener(this);

		telEdit.addTextChangedListener(telWatcher);
		smsCodeEdit.addTextChangedListener(smsWatcher);
		passwordEdit.addTextChangedListener(passwordWatcher);
		newPasswordEdit.addTextChangedListener(newPasswordWatcher);

		initSms();
	}

	/**
	 * Initialises the SMS SDK and registers an event handler that forwards events to a Handler
	 * using this activity as its callback, so SDK results are handled in handleMessage.
	 */
	private void initSms() {
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		Handler handler = new Handler(this);

		EventHandler eventHandler = new ForgetPasswordSmsEventHandler(this, handler);

		// 注册监听器
		SMSSDK.registerEventHandler(eventHandler);
	}

	@Override
	public void initData() {
		titleText.setText("找回密码");
		titleLeftButton.setText("");
		titleRightText.setVisibility(View.GONE);
		titleLeftButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.back));

		captchaHelper = CaptchaHelper.getInstance();
		refreshCaptcha();

		showStep(step);
	}

	/**
	 * Removes the SDK event handlers before destruction, so the registered handler, which holds
	 * this activity, no longer receives events.
	 */
	@Override
	protected void onDestroy() {
		// 销毁回调监听接口
		SMSSDK.unregisterAllEventHandler();
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message msg) {
		int event = msg.arg1;
		int result = msg.arg2;
		Object data = msg.obj;
		// Only events 1, 2 and 3 are handled, and result -1 is treated as success; any other
		// result on those events counts as a failure.
		if (event == 1 || event == 2 || event == 3) {
			if (result == -1) {
				Toast.makeText(this, R.string.smssdk_user_info_submited,
						Toast.LENGTH_SHORT).show();
				if (event == 3) {
					Log.i(TAG, "回调完成");
				} else if (event == 2) {
					Log.i(TAG, "提交验证码成功");
				} else if (event == 1) {
					Log.i(TAG, "返回支持发送验证码的国家列表");
				}
			} else {
				((Throwable) data).printStackTrace();
				AppContext.showToast("验证码发送失败");
				countdown = 0;
			}
		}

		// Returning false lets the Handler's own handleMessage run after this callback, as the
		// Handler.Callback contract specifies.
		return false;
	}

	/**
	 * Only rows and texts are changed here; the step field itself is set by the callers,
	 * showSmsStep and showPasswordStep. The STEP_PHONE branch leaves the submit button text as the
	 * layout sets it.
	 */
	public void showStep(int step) {
		switch (step) {
		case STEP_PHONE:
			telItem.setVisibility(View.VISIBLE);
			picCaptchaItem.setVisibility(View.VISIBLE);
			smsCodeItem.setVisibility(View.GONE);
			newPasswordItem.setVisibility(View.GONE);
			checkPasswordItem.setVisibility(View.GONE);

			stepStatusText.setText(Html.fromHtml(stepPhoneHtml));

			break;
		case STEP_SMS:
			telItem.setVisibility(View.VISIBLE);
			picCaptchaItem.setVisibility(View.GONE);
			smsCodeItem.setVisibility(View.VISIBLE);
			newPasswordItem.setVisibility(View.GONE);
			checkPasswordItem.setVisibility(View.GONE);

			stepStatusText.setText(Html.fromHtml(stepSmsHtml));
			submitButton.setText("验证");
			break;
		case STEP_PASSWORD:
			telItem.setVisibility(View.GONE);
			picCaptchaItem.setVisibility(View.GONE);
			smsCodeItem.setVisibility(View.GONE);
			newPasswordItem.setVisibility(View.VISIBLE);
			checkPasswordItem.setVisibility(View.VISIBLE);

			stepStatusText.setText(Html.fromHtml(stepPasswordHtml));
			submitButton.setText("确认提交");
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear_tel:
			AppContext.showToast("输入手机号");
			telEdit.getText().clear();
			telEdit.requestFocus();
			break;

		case R.id.refresh:
			refreshCaptcha();
			break;
		case R.id.iv_clear_sms_yanzhengma:
			smsCodeEdit.getText().clear();
			smsCodeEdit.requestFocus();
			break;
		case R.id.bt_getSmsCaptcha:
			sendSmsCode();
			break;
		case R.id.iv_clear_password:
			passwordEdit.getText().clear();
			passwordEdit.requestFocus();
			break;
		case R.id.iv_clear_newpassword:
			newPasswordEdit.getText().clear();
			newPasswordEdit.requestFocus();
			break;
		case R.id.btn_submit:
			submit();
			break;
		case R.id.rl_title_bt_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Draws a new captcha image and stores its code right after; validateInput compares the user's
	 * entry against captchaCode, so each refresh makes the earlier code invalid.
	 */
	final void refreshCaptcha() {
		captchaImage.setImageBitmap(captchaHelper.createBitmap());
		captchaCode = captchaHelper.getCode();
	}

	/**
	 * Routes the single submit button to the action for the current step; any step value outside
	 * the three constants does nothing.
	 */
	private void submit() {
		if (step == STEP_PHONE) {
			verifyPhone();
		} else if (step == STEP_SMS) {
			verifySmsCode();
		} else if (step == STEP_PASSWORD) {
			resetPassword();
		}
	}

	/**
	 * Sends the phone captured in the first step together with the password checked in
	 * validateInput.
	 */
	private void resetPassword() {
		if (validateInput()) {
			ApiClient.resetPassword(phone, password,
					new SetPasswordResponseHandler(this));
		}
	}

	protected void goBack() {
		finish();
	}

	private void verifySmsCode() {
		if (validateInput()) {
			ApiClient.verifySmsCode(phone, smsCode,
					new ForgetPasswordVerifyCodeHandler(this));
		}
	}

	/**
	 * The watchers are created when the activity is constructed, so they already exist when
	 * initViews attaches them.
	 */
	private final TextWatcher telWatcher = new ForgetPasswordTelWatcher(this);

	private final TextWatcher smsWatcher = new ForgetPasswordSmsCodeWatcher(this);

	private final TextWatcher passwordWatcher = new ForgetPasswordPasswordWatcher(this);

	private final TextWatcher newPasswordWatcher = new ForgetPasswordNewPasswordWatcher(
			this);

	public Handler countdownHandler = new ForgetPasswordCountdownHandler(this);

	private String captchaCode = "";

	/**
	 * Passes the literal "pwd" with the phone, and only after validateInput has checked both the
	 * phone number and the image captcha.
	 */
	private void verifyPhone() {
		if (validateInput()) {
			ApiClient.checkPhone(phone, "pwd",
					new PhoneVerifyResponseHandler(this));
		}
	}

	protected void showPasswordStep() {
		step = STEP_PASSWORD;
		showStep(step);
	}

	/**
	 * Locks the phone field and hides its clear button in the SMS step, so the number the code was
	 * sent to cannot change before verification.
	 */
	protected void showSmsStep() {
		step = STEP_SMS;
		showStep(step);
		telEdit.setEnabled(false);
		clearTelView.setVisibility(View.GONE);
		telEdit.setTextColor(getResources().getColor(R.color.hint_color));
	}

	/**
	 * Checks the network first, then only the inputs for the current step, storing each value in
	 * its field as it goes. The first failing check shows a toast, focuses that input and returns
	 * false.
	 */
	private boolean validateInput() {
		boolean result = false;
		if (!NetworkUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.tip_no_internet);
		} else {
			if (step == STEP_PHONE) {
				phone = telEdit.getText().toString();
				if (StringUtils.isEmpty(phone)) {
					AppContext.showToast(R.string.tip_please_input_tel);
					telEdit.requestFocus();
					return result;
				}
				if (!StringUtils.isMobileNumber(phone)) {
					AppContext.showToast(R.string.tip_please_input_valid_tel);
					telEdit.requestFocus();
					return result;
				}

				captchaInput = captchaEdit.getText().toString();
				if (StringUtils.isEmpty(captchaInput)) {
					AppContext.showToast(R.string.tip_please_input_yanzhengma);
					captchaEdit.requestFocus();
					return result;
				}
				// Comparison ignores case, so an entry of "ab3d" matches a code of "AB3D".
				if (!captchaInput.equalsIgnoreCase(captchaCode)) {
					LogUtils.log(TAG, captchaInput + " !=" + captchaCode);
					AppContext.showToast(R.string.tip_please_input_ok_yanzhengma);
					captchaEdit.requestFocus();
					return result;
				}
			} else if (step == STEP_SMS) {
				smsCode = smsCodeEdit.getText().toString();
				if (StringUtils.isEmpty(smsCode)) {
					AppContext.showToast(R.string.tip_please_input_sms_yanzhengma);
					smsCodeEdit.requestFocus();
					return result;
				}
			} else if (step == STEP_PASSWORD) {
				password = passwordEdit.getText().toString();
				if (StringUtils.isEmpty(password)) {
					AppContext.showToast(R.string.tip_please_empty_password);
					passwordEdit.requestFocus();
					return result;
				}
				// Allows 6 to 16 characters inclusive: a 5-character password is rejected and a
				// 16-character one passes.
				if (password.length() < 6 || password.length() > 16) {
					AppContext.showToast(R.string.tip_please_input_password_length);
					passwordEdit.requestFocus();
					return result;
				}
				confirmPassword = newPasswordEdit.getText().toString();
				if (StringUtils.isEmpty(confirmPassword)) {
					AppContext.showToast(R.string.tip_please_check_password);
					newPasswordEdit.requestFocus();
					return result;
				}
				if (!password.equals(confirmPassword)) {
					AppContext.showToast(R.string.tip_please_error_password);
					newPasswordEdit.requestFocus();
					return result;
				}
			}
			// Reached only when the current step's checks all pass, or when step matches none of
			// the three constants.
			result = true;
		}
		return result;
	}

	/**
	 * Checks only the phone number, not the network or the image captcha, before asking SMSSDK for
	 * a code with country code "86". The button is then disabled and greyed, and a background
	 * thread runs the countdown runnable.
	 */
	private void sendSmsCode() {
		phone = telEdit.getText().toString();
		if (validatePhone(phone)) {

			System.out.println("手机号码：" + phone);

			// 获取验证码， 此处写82获取到的不是中国的验证码

			SMSSDK.getVerificationCode("86", phone);
			smsCaptchaButton.setEnabled(false);
			smsCaptchaButton.setTextColor(getResources().getColor(
					R.color.gray));
			new Thread(new ForgetPasswordCountdownRunnable(this)).start();
		}
	}

	/**
	 * Repeats the phone checks from validateInput without touching the captcha, so an SMS code can
	 * be requested before the image captcha is solved.
	 */
	private boolean validatePhone(String phone) {
		boolean ret = false;
		if (StringUtils.isEmpty(phone)) {
			AppContext.showToast(R.string.tip_please_input_tel);
			telEdit.requestFocus();
		} else if (!StringUtils.isMobileNumber(phone)) {
			AppContext.showToast(R.string.tip_please_input_valid_tel);
			telEdit.requestFocus();
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * MobclickAgent.onResume here pairs with onPause below, opening and closing the analytics
	 * session for each visible period.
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
