/*
 * Runs a three-step sign-up screen: phone number plus SMS code, then nickname, then password, with
 * the current step kept in the step field and drawn by showStep. Every tap on the register button
 * goes through proceedStep. It checks the visible fields with validateInput, which also copies
 * them into phone, smsCode, nickname and password. It then either moves step forward locally or
 * starts an ApiClient request whose response handler is given this activity. SMSSDK callbacks
 * reach handleMessage through a Handler, and onRegistered takes a token, balance and user, stores
 * and broadcasts them, caches the user and opens the main screen.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.welrefen.hongbaoshuo.app.base.AppPrefs;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.cache.FileCache;
import com.welrefen.hongbaoshuo.app.model.UserInfo;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.welrefen.hongbaoshuo.app.util.StringUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class RegisterActivity extends BaseActivity implements Handler.Callback{
	
	private TextView headTitleView;
	private Button titleLeftButton;
	private RelativeLayout titleLeftLayout;
	private TextView titleRightView;
	
	private LinearLayout telLayout;
	private LinearLayout smsCodeLayout;
	private LinearLayout nicknameLayout;
	private LinearLayout passwordLayout;
	private LinearLayout protocolLayout;
	private CheckBox protocolCheckBox;
	private TextView protocolView;
	private TextView stepStatus; 

	/**
	 * Input fields read by validateInput and the captcha methods; their text is copied into the
	 * String fields below before any request is sent.
	 */
	EditText phoneEdit;
	EditText smsCodeEdit;
	EditText nicknameEdit;
	EditText passwordEdit;
	
	ImageView clearPhoneIcon;
	ImageView clearPasswordIcon;
	ImageView clearSmsIcon;
	ImageView clearNicknameIcon;
	
	TextView getCaptchaView;
	Button registerButton;
	
	String stepOneHint="";
	String stepTwoHint="";
	String stepThreeHint="";
	
	/**
	 * Values copied from the inputs by validateInput or the captcha methods; the register request
	 * reads phone, password and nickname from here, so each must have been filled in its own
	 * earlier step.
	 */
	String phone = "";
	String password = "";
	String smsCode = "";
	String nickname = "";
	UserInfo userInfo;
	String  clientId ;
	
	protected static final String TAG = RegisterActivity.class.getSimpleName();
	/**
	 * Starts at STEP_PHONE; only proceedStep and goToNicknameStep change it, and each change is
	 * followed by showStep so the layout matches.
	 */
	int step = STEP_PHONE;
	/**
	 * Countdown value that starts at 59; handleMessage sets it to 0 when an SMS event reports
	 * failure.
	 */
	int countdownSeconds = 59;
	public static final int STEP_PHONE = 1;
	public static final int STEP_NICKNAME=2;
	public static final int STEP_PASSWORD = 3;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Clicks on the right title view and on the nickname layout are also routed here but have
		// no case, so they fall to default and do nothing.
		switch (v.getId()) {
		case R.id.rl_title_bt_left:
			finish();
			break;
		case R.id.iv_clear_username:
			phoneEdit.getText().clear();
			phoneEdit.requestFocus();
			break;
		case R.id.iv_clear_password:
			passwordEdit.getText().clear();
			passwordEdit.requestFocus();
			break;
		case R.id.iv_clear_yanzhengma:
			smsCodeEdit.getText().clear();
			smsCodeEdit.requestFocus();
			break;
		case R.id.iv_clear_nickname:
			nicknameEdit.getText().clear();
			nicknameEdit.requestFocus();
			break;
		case R.id.bt_getCaptcha:
			requestCaptcha();
			break;
		case R.id.btn_register:
			this.proceedStep();
			break;
		case R.id.tv_protocol:
			Navigator.showProtocol(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Step one is only advanced asynchronously by verifySmsCode; step two advances locally once
	 * the nickname is non-empty; step three submits all collected values.
	 */
	private void proceedStep() {
		if (step == STEP_PHONE) {
			verifySmsCode();
		} else if (step == STEP_NICKNAME) {
			if (validateInput()) {
				step = STEP_PASSWORD;  
				showStep(step);
			}
		} else if(step == STEP_PASSWORD) {
			submitRegistration();
		}
	}
	
	//获取验证码
	private void requestCaptcha(){
		// Repeats the same empty and format checks as isValidPhone, then asks the server about the
		// number; no SMS is sent from this method.
		phone = phoneEdit.getText().toString();
		if(StringUtils.isEmpty(phone)) {
			AppContext.showToast(R.string.tip_please_input_tel);
			phoneEdit.requestFocus();
		} else if (!StringUtils.isMobileNumber(phone)){
			AppContext.showToast(R.string.tip_please_input_valid_tel);
			phoneEdit.requestFocus();
		}else{
			ApiClient.checkPhone(phone, "", new PhoneVerifyHandler(this));
		}
	}
	
	/**
	 * The path that actually sends an SMS code and starts the countdown.
	 */
	protected void resendCaptcha() {
	    this.sendCaptchaWithCountdown();
	}
	
	//提交验证码
	private void verifySmsCode() {
		// Disabling the button before the request means further taps cannot start a second
		// verification while it is pending.
		if (validateInput()) {
			registerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_request_gray));
			registerButton.setEnabled(false);
			ApiClient.verifySmsCode(phone, smsCode, new SmsCodeVerifyHandler(this));
		}
	}
	
	/**
	 * Sets the step directly with no validation, so the caller must already have checked the SMS
	 * code.
	 */
	protected void goToNicknameStep() {
		step = STEP_NICKNAME;  
		showStep(step);
	}
	
	private void submitRegistration() {
		// By this point step is STEP_PASSWORD, so validation only checks the password; phone and
		// nickname come from the earlier steps.
		if (validateInput()) {
			registerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_request_gray));
			registerButton.setEnabled(false);
			showProgress(R.string.progress_register);
			ApiClient.register(phone, password, nickname, new RegisterResponseHandler(this));
		}
	}
	
	private boolean validateInput() {
		// Checks the network before any field, so without a connection it returns false with only
		// the no-internet toast. Otherwise it checks only the fields of the current step and
		// returns true for a step value outside the three constants.
		if (!NetworkUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.tip_no_internet);
		} else {
			if (step == STEP_PHONE) {
				phone = phoneEdit.getText().toString();
				if(StringUtils.isEmpty(phone)) {
					AppContext.showToast(R.string.tip_please_input_tel);
					phoneEdit.requestFocus();
					return false;
				} else if (!StringUtils.isMobileNumber(phone)){
					AppContext.showToast(R.string.tip_please_input_valid_tel);
					phoneEdit.requestFocus();
					return false;
				}
				
				// Only emptiness is checked here; whether the code is correct is decided by the
				// server in verifySmsCode.
				smsCode = smsCodeEdit.getText().toString();
				if (StringUtils.isEmpty(smsCode)) {
					AppContext.showToast(R.string.tip_please_input_sms_yanzhengma);
					smsCodeEdit.requestFocus();
					return false;
				}
				
				// The protocol box must be ticked in step one, since it is hidden in later steps
				// and never checked again.
				if (!protocolCheckBox.isChecked()) {
					AppContext.showToast(R.string.tip_please_check_protocol);
					return false;
				}
			}else if (step == STEP_NICKNAME){
				nickname = nicknameEdit.getText().toString();
				if (StringUtils.isEmpty(nickname)) {
					AppContext.showToast(R.string.please_input_nickname);
					nicknameEdit.requestFocus();
					return false;
				}
			} else if (step == STEP_PASSWORD) {
				password = passwordEdit.getText().toString();
				if (StringUtils.isEmpty(password)) {
					AppContext.showToast(R.string.tip_please_empty_password);
					passwordEdit.requestFocus();
					return false;
				} else if (password.length() < 6 || password.length() >16) {
					AppContext.showToast(R.string.tip_please_input_password_length);
					passwordEdit.requestFocus();
					return false;
				}
			} 
			return true;
		} 
		return false;
	}

	private void sendCaptchaWithCountdown() {
		phone = phoneEdit.getText().toString();
		// isValidPhone shows its own toast on failure, so this method just does nothing when the
		// number is rejected.
		if (isValidPhone(phone)) {
			System.out.println("" + phone);
			SMSSDK.getVerificationCode("86", phone);
			// Greys out and disables the captcha view, then starts a separate thread running the
			// countdown runnable with this activity.
			getCaptchaView.setEnabled(false);
			getCaptchaView.setTextColor(getResources().getColor(R.color.gray));
			new Thread(new RegisterCountdownRunnable(this)).start();
		}
	}

	/**
	 * Sends a code like sendCaptchaWithCountdown but leaves the captcha view enabled and starts no
	 * countdown.
	 */
	private void sendCaptcha() {
		phone = phoneEdit.getText().toString();
		if (isValidPhone(phone)) {
			System.out.println("" + phone);
			SMSSDK.getVerificationCode("86", phone);
		}
	}

	/**
	 * Returns true only for a non-empty string that StringUtils accepts as a mobile number, giving
	 * a different toast for each failure.
	 */
	private boolean isValidPhone(String phone) {
		if(StringUtils.isEmpty(phone)) {
			AppContext.showToast(R.string.tip_please_input_tel);
			phoneEdit.requestFocus();
		} else if (!StringUtils.isMobileNumber(phone)){
			AppContext.showToast(R.string.tip_please_input_valid_tel);
			phoneEdit.requestFocus();
		} else{
			return true;
		}
		return false;
	}
	
	// 保存注册后获取的token
	void onRegistered(String token, String balance, UserInfo userInfo) {
		//保存token
		SharedPreferences.Editor editor = AppPrefs.getPreferences().edit();
    	// commit writes synchronously, so the read right after it sees the new token.
    	editor.putString("token", token);
    	editor.commit();
    	
    	//取token的值
    	String storedToken = AppPrefs.getPreferences().getString("token", "");
    	
    	// Logs only whether a token is now stored, not the token itself.
    	Log.i(TAG, "token stored: " + !storedToken.isEmpty());
    	
    	dismissLoading();
    	
    	// The balance is sent as a string extra named balance to receivers of this action.
    	Intent intent = new  Intent("com.hongbaoshuo.action.BALANCE_CHANGE");
    	intent.putExtra("balance", balance);
    	sendBroadcast(intent);
    	
    	//将用户信息保存在应用程序全局变量中
        AppContext.getInstance().setUserInfo(userInfo);
        
        //缓存当前修改的用户信息
        new CacheUserInfoTask(this, userInfo, getUserInfoKey()).execute();
         
        Log.i(TAG, "");
		Intent i = new  Intent("com.hongbaoshuo.action.USER_CHANGE");
		sendBroadcast(i);
		
		// Sends the stored client id along with the phone from step one before the main screen
		// opens.
		this.uploadClientId();
		
		Navigator.showMain(this);
		
	}
	
	private void uploadClientId(){
		// Falls back to an empty string when no client id has been stored.
		clientId = AppPrefs.getPreferences().getString("clientid", "");
		Log.i(TAG, clientId+"");
		ApiClient.uploadClientId( clientId, phone,"android",new RegisterClientIdHandler(this));
	}
	
	@Override
	public void initViews() {
		headTitleView=(TextView)findViewById(R.id.head_title_textView);
		titleLeftButton=(Button)findViewById(R.id.title_bt_left);
		titleLeftLayout=(RelativeLayout)findViewById(R.id.rl_title_bt_left);
		titleRightView=(TextView)findViewById(R.id.title_bt_right);
		
		phoneEdit = (EditText)findViewById(R.id.et_tel);
		smsCodeEdit = (EditText)findViewById(R.id.et_tel_yanzhengma);
		nicknameEdit = (EditText)findViewById(R.id.et_setting_nickname);
		passwordEdit = (EditText)findViewById(R.id.et_setting_password);
		
		clearPhoneIcon = (ImageView)findViewById(R.id.iv_clear_username);
		clearPasswordIcon = (ImageView)findViewById(R.id.iv_clear_password);
		clearSmsIcon = (ImageView)findViewById(R.id.iv_clear_yanzhengma);
		clearNicknameIcon = (ImageView)findViewById(R.id.iv_clear_nickname);
		
		getCaptchaView = (TextView)findViewById(R.id.bt_getCaptcha);
		registerButton = (Button)findViewById(R.id.btn_register);
		
		protocolView = (TextView)findViewById(R.id.tv_protocol);
		
		protocolCheckBox = (CheckBox)findViewById(R.id.protocol);
		stepStatus = (TextView)findViewById(R.id.step_status);
		
		telLayout = (LinearLayout)findViewById(R.id.register_item_tel);
		smsCodeLayout = (LinearLayout)findViewById(R.id.register_item_sms_yanzhengma);
		passwordLayout = (LinearLayout)findViewById(R.id.register_item_password);
		protocolLayout = (LinearLayout)findViewById(R.id.register_protocol);
		nicknameLayout = (LinearLayout)findViewById(R.id.ll_setting_nickname);
		
		titleLeftLayout.setOnClickListener(this);
		titleRightView.setOnClickListener(this);
		
		clearPhoneIcon.setOnClickListener(this);
		clearPasswordIcon.setOnClickListener(this);
		clearSmsIcon.setOnClickListener(this);
		clearNicknameIcon.setOnClickListener(this);
		
		getCaptchaView.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		protocolView.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		// The watcher fields are set in the constructor, so they already exist when initViews
		// attaches them.
		phoneEdit.addTextChangedListener(phoneWatcher);
		passwordEdit.addTextChangedListener(passwordWatcher);
		smsCodeEdit.addTextChangedListener(smsWatcher);
		nicknameEdit.addTextChangedListener(nicknameWatcher);
		this.initSmsSdk();
	}
	
	// SMSSDK callbacks are forwarded to handleMessage through a Handler
	private void initSmsSdk() {
		SMSSDK.initSDK(this, "", "");
		final Handler reHandler = new Handler(this);
		SMSSDK.registerEventHandler(new EventHandler() {
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				reHandler.sendMessage(msg);
			}
		});
	}

	@Override
	public void initData() {
		headTitleView.setText("");
		titleLeftButton.setText("");
		titleRightView.setVisibility(View.GONE);
		titleLeftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		protocolView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		protocolView.getPaint().setAntiAlias(true);
		
		// Draws whatever step holds at this point, which is STEP_PHONE for a fresh activity.
		this.showStep(step);
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the SDK handlers before teardown so no callback is posted to this activity's
		// Handler after it is destroyed.
		SMSSDK.unregisterAllEventHandler();
		super.onDestroy();
	}

	private final TextWatcher phoneWatcher = new RegisterPhoneWatcher(this);
	private final TextWatcher passwordWatcher = new RegisterPasswordWatcher(this);
	private final TextWatcher smsWatcher = new RegisterSmsCodeWatcher(this);
	private final TextWatcher nicknameWatcher = new RegisterNicknameWatcher(this);
	
	@Override
	public boolean handleMessage(Message msg) {
		// Unpacks the fields in the same slots afterEvent put them in initSmsSdk.
		int event = msg.arg1;
		int result = msg.arg2;
		Object data = msg.obj;
		// Only events 1, 2 and 3 are handled and others are ignored. A result of -1 shows the
		// submitted toast and logs by event, while any other result treats data as a Throwable,
		// shows a send-failed toast and zeroes countdownSeconds.
		if (event == 1 || event == 2 || event == 3) {
			if (result == -1) {
				Toast.makeText(this, R.string.smssdk_user_info_submited, Toast.LENGTH_SHORT).show();
				if (event == 3) {
					Log.i(TAG, "");
				} else if (event == 2) {
					Log.i(TAG, "提交验证码成功");
				} else if (event == 1) {
					Log.i(TAG, "返回支持发送验证码的国家列表");
				}
			} else {
				((Throwable) data).printStackTrace();
				AppContext.showToast("验证码发送失败");
				countdownSeconds = 0;
			}
		}
		// Returning false tells the Handler this callback did not fully consume the message.
		return false;
	}

	/**
	 * Each case sets the visibility of all four input groups and the protocol row, so only the
	 * current step's fields are shown. The nickname and password steps also leave the register
	 * button grey and disabled.
	 */
	public void showStep(int step) {
		switch(step) {
		case STEP_PHONE:
			telLayout.setVisibility(View.VISIBLE);
			smsCodeLayout.setVisibility(View.VISIBLE);
			nicknameLayout.setVisibility(View.GONE);
			passwordLayout.setVisibility(View.GONE);
			stepStatus.setText(Html.fromHtml(stepOneHint));
			registerButton.setText("");
			protocolLayout.setVisibility(View.VISIBLE);
			break;
		case STEP_NICKNAME:
			telLayout.setVisibility(View.GONE);
			smsCodeLayout.setVisibility(View.GONE);
			nicknameLayout.setVisibility(View.VISIBLE);
			passwordLayout.setVisibility(View.GONE);
			registerButton.setText("");
			protocolLayout.setVisibility(View.GONE);
			stepStatus.setText(Html.fromHtml(stepTwoHint));
			registerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_request_gray));
			registerButton.setEnabled(false);
			break;
		case STEP_PASSWORD:
			telLayout.setVisibility(View.GONE);
			smsCodeLayout.setVisibility(View.GONE);
			nicknameLayout.setVisibility(View.GONE);
			passwordLayout.setVisibility(View.VISIBLE);
			stepStatus.setText(Html.fromHtml(stepThreeHint));
			registerButton.setText("");
			protocolLayout.setVisibility(View.GONE);
			registerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_request_gray));
			registerButton.setEnabled(false);
			break;	
		}
	}
	
	/**
	 * Logs out, tells receivers through a USER_CHANGE broadcast, then closes this screen.
	 */
	protected void clearSessionAndExit() {
		AppContext.getInstance().logout();
		Intent i = new  Intent("com.hongbaoshuo.action.USER_CHANGE");
		sendBroadcast(i);
		this.finish();
	}
	
    /**
     * The weak reference keeps the task from holding the activity alive while the file is written;
     * get() yields null once the activity has been collected.
     */
    private class CacheUserInfoTask extends AsyncTask<Void, Void, Void> {
        
    	private final WeakReference<Context> contextRef;
        private final Serializable userInfo;
        private final String cacheKey;
        
        private CacheUserInfoTask(Context context, Serializable userInfo, String cacheKey) {
            this.contextRef = new WeakReference<Context>(context);
            this.userInfo = userInfo;
            this.cacheKey = cacheKey;
        }
        
        @Override
        protected Void doInBackground(Void... params) {
            FileCache.saveObject(contextRef.get(), userInfo, cacheKey);
            return null;
        }
    }
    
    private String getUserInfoKey() {
    	// The key joins a fixed prefix with the login uid, so each user gets a separate cache
    	// entry.
    	return "my_information" + AppContext.getInstance().getLoginUid();
    }
    
    /**
     * Public Handler built with this activity for the countdown.
     */
    public Handler countdownHandler = new RegisterCountdownHandler(this);
    
    @Override
	public void onResume() {
		super.onResume();
		// Reports session resume and pause to the analytics agent in step with the activity
		// lifecycle.
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
