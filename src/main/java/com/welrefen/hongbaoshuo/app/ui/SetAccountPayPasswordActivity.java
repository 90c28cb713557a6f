/*
 * Three-step flow that sets a payment password: check an SMS code sent to the logged-in user's
 * phone, enter a password, then enter it again. The step field picks which layout showStep
 * reveals, what the submit button does and how the back area acts, which moves one step back and
 * clears the inputs. initViews reads the phone number and registers the SMSSDK callbacks, and
 * initData builds the masked prompt and requests the first code at once. Code checking and
 * password submission go through ApiClient with handler objects built on this activity, and
 * onCodeVerified moves the flow to password entry. SMS SDK events come in through handleMessage.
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

import cn.smssdk.SMSSDK;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.welrefen.hongbaoshuo.app.util.StringUtils;
import com.welrefen.hongbaoshuo.app.widget.PasswordInputView;
import com.umeng.analytics.MobclickAgent;

/**
 *    设置支付密码
 */
public class SetAccountPayPasswordActivity extends BaseActivity implements Handler.Callback {

	// 日志标记
	protected static final String TAG = SetAccountPayPasswordActivity.class.getSimpleName();
	
	/**
	 * The back handler moves with step--, so these values must stay consecutive, from 1 up to 3.
	 */
	public static final int STEP_CODE = 1;
	public static final int STEP_SETTING = 2;
	public static final int STEP_CONFIRM = 3;
	
	private RelativeLayout titleLeftLayout;
	private TextView titleText;
	private Button leftButton;
	private TextView rightText;
	private TextView stepStatusText;
	private LinearLayout codeLayout;
	EditText codeEdit;
	TextView  captchaButton;
    ImageView clearButton;
	private LinearLayout settingLayout;
	PasswordInputView settingInput;
	private LinearLayout confirmLayout;
	PasswordInputView confirmInput;
	Button submitButton;

	private String phone;
	/**
	 * Set by validateInput from codeEdit, and sent with phone to verifySmsCode.
	 */
	String code;
	String  codeTip = "";
	String  settingTip = " 请输入支付密码";
	String  confirmTip = " 请再次输入支付密码";
	/**
	 * Current step. In this class it changes only through step-- in onClick and in onCodeVerified.
	 */
	int step = STEP_CODE;
	/**
	 * Seconds value for the resend countdown, starting at 59; handleMessage sets it to 0 when
	 * sending fails.
	 */
	int countdown = 59;

    private final TextWatcher codeWatcher = new PayPasswordCodeWatcher(this); 
    /**
     * Both start as empty strings, so the equals check in validateInput has a non-null receiver
     * unless they are replaced with null; payPassword is the value sent to setPayPassword.
     */
    protected String payPassword = "";
    protected String confirmPassword = "";
    private final TextWatcher settingWatcher = new PayPasswordFirstWatcher(this); 
    private final TextWatcher confirmWatcher = new PayPasswordConfirmWatcher(this);

    /**
     * Separate from the local Handler built in initSms, which is the one that routes SMS events to
     * handleMessage.
     */
    public Handler handler = new PayPasswordCountdownHandler(this);

	
	//界面
	@Override
	protected int getLayoutId() {
		return R.layout.activity_setpaypassword;
	}
	
	@Override
	protected boolean hasTitleBar() {
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_bt_left:
			// At the first step back leaves the screen. At a later step it returns one step and
			// clears both the input being left and the one being re-entered.
			if(step==STEP_CODE){
				finish();
			}
			else if(step==STEP_SETTING){
				step--;
				settingInput.getText().clear();
				// Going back to the code step also clears the old code, so a fresh one has to be
				// entered.
				codeEdit.getText().clear();
				codeEdit.requestFocus();
				showStep(step);
			}
			else if(step==STEP_CONFIRM){
				step--;
				settingInput.getText().clear();
				confirmInput.getText().clear();
				settingInput.requestFocus();
				showStep(step);
			}
			break;
		case R.id.iv_clear_paypassword_yanzhengma:
		    codeEdit.getText().clear();
		    codeEdit.requestFocus();
		    break;

		case R.id.bt_paypassword_getCaptcha:
			requestCode();
			break;
			
		case R.id.btn_paypassword_submit:
			onSubmit();
			break;

		default:
			break;
		}
	}

	private void onSubmit() {
		// At STEP_SETTING showStep hides the button, so this method has no case for that step.
		if(step==STEP_CODE){
			submitCode();
		}
		else if(step==STEP_CONFIRM){
			submitPassword();
		}
	}

	private void submitCode() {
		if (validateInput()){
			// The button is disabled and greyed before the request so that another tap cannot
			// start a second check; onCodeVerified enables it again.
			submitButton.setEnabled(false);
			submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_request_gray));
			submitButton.setText("验证中...");
			ApiClient.verifySmsCode(phone, code, new VerifyCodeHandler(this));
		}
	}
	
	/**
	 * Restores the button label and enabled state, then moves to password entry, where showStep
	 * hides the button.
	 */
	protected void onCodeVerified() {
		submitButton.setText("验证");
		submitButton.setEnabled(true);
		step = STEP_SETTING;
		showStep(step);		
	}
	private void submitPassword() {
		if (validateInput()){
			submitButton.setEnabled(false);
			submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_request_gray));
			submitButton.setText("提交中...");
			// Sends payPassword only; validateInput has just required confirmPassword to equal it.
			ApiClient.setPayPassword(payPassword, new SetPayPasswordHandler(this));
		}
	}

	private boolean validateInput() {
		boolean isVerified = false;
		// The network is checked first, so nothing is read or stored while offline.
		if(!NetworkUtils.isNetworkAvailable()){
			AppContext.showToast(R.string.tip_no_internet);
		}
		else{
			if(step==STEP_CODE){		//修改支付密码第一步，验证手机
		        //短信验证码
		        code = codeEdit.getText().toString();
		        // An empty code stops here with focus on the field; code has already been stored
		        // from the field either way.
		        if (StringUtils.isEmpty(code)) {
		            AppContext.showToast(R.string.tip_please_input_sms_yanzhengma);	//请输入短信验证码
		            codeEdit.requestFocus();
		            return isVerified ;
		        }
		    }
			else if(step==STEP_CONFIRM){		//修改支付密码第三步，密码确认
				// For example "123456" against "123465" fails here; step is left unchanged, so the
				// user can type both again.
				if(!payPassword.equals(confirmPassword)){	//密码输入不一致
					AppContext.showToast(R.string.tip_please_error_password);	//两次密码输入不一致
					return isVerified ;
				}
			}
			// Any other step, and STEP_CODE with a non-empty code, passes.
			isVerified = true;
		}
		return isVerified ;
	}
	
    private void requestCode() {
    	// "86" is the country calling code for mainland China, given to SMSSDK along with the
    	// phone number.
    	SMSSDK.getVerificationCode("86", phone);
    	captchaButton.setEnabled(false);
    	captchaButton.setTextColor(getResources().getColor(R.color.gray));
		// Each call starts a new background thread with this activity passed in.
		new Thread(new SetPayPasswordCountdownRunnable(this)).start();
    }

    private void resendCode() {
    	SMSSDK.getVerificationCode("86", phone);
    }
	
	@Override
	public void initViews() {
		// With no login, phone stays null and finish() is called; initData returns early on
		// isFinishing(), so the masking code is never reached.
		if (AppContext.getInstance().isLogin()) {
			phone = AppContext.getInstance().getLoginUser().getMobile();
		}
		else{
			finish();
		}
		System.out.println("手机号码："+phone);
		titleLeftLayout=(RelativeLayout)findViewById(R.id.rl_title_bt_left);
		titleText=(TextView)findViewById(R.id.head_title_textView);
		leftButton=(Button)findViewById(R.id.title_bt_left);
		rightText=(TextView)findViewById(R.id.title_bt_right);
		stepStatusText=(TextView)findViewById(R.id.tv_paypassword_step_status);
		codeLayout=(LinearLayout)findViewById(R.id.ll_paypassword_yanzhengma);
		codeEdit=(EditText)findViewById(R.id.et_paypassword_yanzhengma);
		captchaButton=(TextView)findViewById(R.id.bt_paypassword_getCaptcha);
		clearButton=(ImageView)findViewById(R.id.iv_clear_paypassword_yanzhengma);
	
		settingLayout=(LinearLayout)findViewById(R.id.ll_paypassword_setting);
		settingInput=(PasswordInputView)findViewById(R.id.et_paypassword_setting);
				
		confirmLayout=(LinearLayout)findViewById(R.id.ll_paypassword_setting_check);
		confirmInput=(PasswordInputView)findViewById(R.id.tv_paypassword_setting_check);
		
		submitButton=(Button)findViewById(R.id.btn_paypassword_submit);
		
		titleLeftLayout.setOnClickListener(this);
		rightText.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		captchaButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
        codeEdit.addTextChangedListener(codeWatcher);
        settingInput.addTextChangedListener(settingWatcher);
        confirmInput.addTextChangedListener(confirmWatcher);
        
        initSms();
	}

	private void initSms(){
        // 初始化短信SDK
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        // This Handler has the activity as its Callback and is tied to the current thread's
        // looper, so events posted to it by the SMS event handler reach handleMessage on that
        // thread.
        Handler handler = new Handler(this);

        SMSSDK.registerEventHandler(new SetPayPasswordSmsEventHandler(this, handler)); // 注册短信回调
	}
	
	@Override
	public void initData() {
		// Guards against the not-logged-in case in initViews, where phone is null.
		if (isFinishing()) return;
		titleText.setText("设置支付密码");
		leftButton.setText("");
		rightText.setVisibility(View.GONE);
		leftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		// Shows characters 0–2, four asterisks, then characters 7–10, so "01234567890" appears as
		// "012****7890"; phone must have at least 11 characters or substring throws.
		codeTip = " 输入手机号<font color='#f7910d'><b>" + phone.substring(0,3) + "****" + phone.substring(7,11) + "</b></font>收到的短信验证码";

		showStep(step);
		
        // The first code is requested as soon as the screen opens, which also disables
        // captchaButton.
        requestCode();
	}
	
    @Override
    protected void onDestroy() {
    	// 销毁回调监听接口
    	SMSSDK.unregisterAllEventHandler();
    	// All SMSSDK event handlers are unregistered before the superclass teardown, so the SDK no
    	// longer holds this activity.
    	super.onDestroy();
    }

	@Override
	public boolean handleMessage(Message msg) {
		// The event is read from arg1, the result from arg2 and the payload from obj.
		int event = msg.arg1;
		int result = msg.arg2;
		Object data = msg.obj;
		// Events 1 to 3 are acted on. A result of -1 shows a toast, and any other result treats obj
		// as a Throwable, tells the user and ends the countdown.
		if (event == 1 || event == 2 || event == 3) {
			if (result == -1) {		//回调完成
				Toast.makeText(this, R.string.smssdk_user_info_submited, Toast.LENGTH_SHORT).show();
				if (event == 3) {
					Log.i(TAG, "回调完成");
				}
				else if (event == 2) {
					Log.i(TAG, "提交验证码成功");
				}
				else if (event == 1) {
					Log.i(TAG, "返回支持发送验证码的国家列表");
				}
			} 
			else {
				((Throwable)data).printStackTrace();
				AppContext.showToast("验证码发送失败");
				// Setting countdown to 0 is how a failed send ends the running countdown.
				countdown = 0;
			}
		}
		
		// Returning false means Handler also passes the message on to its own handleMessage.
		return false;
	}

	
	/**
	 * The parameter hides the step field; this method only changes the views and never updates
	 * step.
	 */
	public void showStep(int step) {
		LogUtils.log(TAG, "step:" + step);
		switch (step){  
		case STEP_CODE:  	//修改支付密码第一步，验证手机
			codeLayout.setVisibility(View.VISIBLE);
			settingLayout.setVisibility(View.GONE);
			confirmLayout.setVisibility(View.GONE);
			submitButton.setText("验证");
			submitButton.setVisibility(View.VISIBLE);
			// The code step leaves the button's enabled state as it is and only sets a grey
			// background.
			submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_request_gray));
			stepStatusText.setText(Html.fromHtml(codeTip));
		break;
		case STEP_SETTING:  	//修改支付密码第二步，密码设置
			codeLayout.setVisibility(View.GONE);
			settingLayout.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.GONE);
			settingInput.requestFocus();
			stepStatusText.setText(Html.fromHtml(settingTip));
			submitButton.setVisibility(View.GONE);
		break;
		case STEP_CONFIRM:  	//修改支付密码第三步，密码确认
			codeLayout.setVisibility(View.GONE);
			settingLayout.setVisibility(View.GONE);
			confirmLayout.setVisibility(View.VISIBLE);
			submitButton.setText("完成");
			stepStatusText.setText(Html.fromHtml(confirmTip));
			submitButton.setVisibility(View.VISIBLE);
			// The confirm step starts with the button disabled and grey; nothing in showStep
			// enables it.
			submitButton.setEnabled(false);
			submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_request_gray));
			confirmInput.requestFocus();
		break;
		}		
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
