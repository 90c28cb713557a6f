/*
 * Signs a user in with a mobile number, password and, when required, an image captcha. login reads
 * the three fields and runs validateInput. It shows progress and calls ApiClient.login with a
 * LoginHandler only when every check passes. onLoginSuccess stores the token, sets the user info,
 * uploads the push client id, broadcasts user and balance changes, and finishes. The
 * package-visible captchaRequired flag drives both updateCaptchaVisibility and the captcha check
 * in validateInput, and refreshCaptcha keeps expectedCaptcha in step with the image shown.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.base.AppPrefs;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.model.UserInfo;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.welrefen.hongbaoshuo.app.util.StringUtils;
import com.welrefen.hongbaoshuo.app.widget.CaptchaHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户登录页面
 *
 */
public class LoginActivity extends BaseActivity {

    public static final int REQUEST_CODE_DEFAULT = 0;
    private static final String KEY_REQUEST_CODE = "BUNDLE_KEY_REQUEST_CODE";
    protected static final String TAG = LoginActivity.class.getSimpleName();
    private LinearLayout captchaLayout;
    private ImageView captchaImage;
    private ImageView refreshButton;
    /**
     * Filled from the "clientid" preference inside uploadClientId.
     */
    String clientId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_bt_left://左上键
                finish();
                break;
            // The title bar's right text reads "注册" (set in initData), so this opens registration.
            case R.id.title_bt_right:
                Navigator.openRegister(this);
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.iv_clear_username:
                // The clear icons empty their field and move focus back to it.
                usernameInput.getText().clear();
                usernameInput.requestFocus();
                break;
            case R.id.iv_clear_password:
                passwordInput.getText().clear();
                passwordInput.requestFocus();
                break;
            case R.id.login_refresh:
                refreshCaptcha();
                break;
            case R.id.btn_forget_password:
                openForgetPassword();
                break;
            default:
                break;
        }
    }
    private void openForgetPassword() {
        Navigator.openForgetPassword(this);
    }

    /**
     * Saves the inputs into fields that later steps use: uploadClientId reads username after login
     * succeeds. The captcha text goes to the server even when captchaRequired is false.
     */
    private void login() {
        username = usernameInput.getText().toString();
        password = passwordInput.getText().toString();
        captcha = captchaInput.getText().toString();
        if (!validateInput(username, password)) {
            return;
        }
        // Progress appears only after validation passes, so rejected input never leaves a spinner
        // on screen.
        showProgress(R.string.progress_login);
        ApiClient.login(username, password, captcha, loginCallback);
    }

    /**
     * One handler instance built with this activity and reused for every login attempt.
     */
    private final com.loopj.android.http.JsonHttpResponseHandler loginCallback = new LoginHandler(this);

    /**
     * Package-private, so classes in this package can call it. It needs login() to have run first
     * in this instance, because uploadClientId sends the username field that login() sets.
     */
    void onLoginSuccess(String token,UserInfo userInfo, String balance) {

        SharedPreferences preferences = AppPrefs.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", token);
        // commit writes synchronously, so the read on the next lines already sees the new token.
        editor.commit();
        AppContext.getInstance().setUserInfo(userInfo);

        Log.i(TAG, "登录成功");
        String savedToken = AppPrefs.getPreferences().getString("token", null);
        // Logs only a mask or the "not found" text, never the token itself.
        Log.i(TAG, "保存的token值:" + (savedToken != null ? "******" : "未获取token值"));


        dismissLoading();
        // Sends the stored client id under the username set in login().
        uploadClientId();
        Intent intent = new Intent();
        intent.putExtra(KEY_REQUEST_CODE, REQUEST_CODE_DEFAULT);
        sendBroadcast(new Intent("com.hongbaoshuo.action.USER_CHANGE"));
        // Carries the balance passed to onLoginSuccess as the "balance" extra.
        Intent balanceIntent =new Intent("com.hongbaoshuo.action.BALANCE_CHANGE");
        balanceIntent.putExtra("balance",balance);
        sendBroadcast(balanceIntent);
        // Clears the flag so the captcha demand does not carry into the next check in this
        // instance.
        captchaRequired = false;
        finish();
    }
    private void uploadClientId(){
        // Falls back to "" when no client id has been stored.
        clientId=AppPrefs.getPreferences().getString("clientid","");
        Log.i(TAG,"==========登录获得的cid："+"===="+clientId);
        ApiClient.uploadClientId(clientId,username,"android",new UploadClientIdHandler(this));
    }
    /**
     * Unlike onLoginSuccess, this does not dismiss the progress indicator before finishing.
     */
    protected void logoutAndFinish() {
        AppContext.getInstance().logout();
        sendBroadcast(new Intent("com.hongbaoshuo.action.USER_CHANGE"));
        finish();
    }

    /**
     * Only logs out and leaves the screen open.
     */
    void clearSavedLogin() {
        AppContext.getInstance().logout();
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast and focuses the field
     * at fault. For example, username "" gives tip_please_input_tel, and "123" fails
     * isMobileNumber and gives tip_please_input_valid_tel. The network check comes first, so
     * nothing else is checked while offline.
     */
    private boolean validateInput(String username, String password) {
        if (!NetworkUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.tip_no_internet);
            return false;
        }
        if (StringUtils.isEmpty(username)) {
            AppContext.showToast(R.string.tip_please_input_tel);
            usernameInput.requestFocus();
            return false;
        }
        if (!StringUtils.isMobileNumber(username)) {
            AppContext.showToast(R.string.tip_please_input_valid_tel);
            usernameInput.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(password)) {
            AppContext.showToast(R.string.tip_please_input_password);
            passwordInput.requestFocus();
            return false;
        }
        // The captcha is checked only when captchaRequired is true. Otherwise any captcha text
        // passes.
        if (captchaRequired) {
            inputCaptcha = captchaInput.getText().toString();
            if (StringUtils.isEmpty(inputCaptcha)) {
                AppContext.showToast(R.string.tip_please_input_yanzhengma);
                captchaInput.requestFocus();
                return false;
            } else if (!inputCaptcha.equalsIgnoreCase(expectedCaptcha)) {
                LogUtils.log(TAG, expectedCaptcha);
                AppContext.showToast(R.string.tip_please_input_ok_yanzhengma);
                captchaInput.requestFocus();
                return false;
            }
        }
        return true;
    }

    @Override
    public void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
        titleView = (TextView) findViewById(R.id.head_title_textView);
        backButton = (Button) findViewById(R.id.title_bt_left);
        rightTitleView = (TextView) findViewById(R.id.title_bt_right);

        usernameInput = (EditText) findViewById(R.id.et_username);
        passwordInput = (EditText) findViewById(R.id.et_password);
        clearUsernameButton = (ImageView) findViewById(R.id.iv_clear_username);
        clearPasswordButton = (ImageView) findViewById(R.id.iv_clear_password);

        captchaLayout=(LinearLayout) findViewById(R.id.ll_login_yanzhengma);
        captchaInput=(EditText) findViewById(R.id.et_login_yanzhengma);
        captchaImage=(ImageView) findViewById(R.id.iv_login_getCaptcha);
        refreshButton=(ImageView) findViewById(R.id.login_refresh);

        loginButton = (Button) findViewById(R.id.btn_login);
        forgetPasswordButton = (Button) findViewById(R.id.btn_forget_password);

        backLayout.setOnClickListener(this);
        rightTitleView.setOnClickListener(this);
        clearUsernameButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        usernameInput.addTextChangedListener(accountWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);
    }

    @Override
    public void initData() {
        titleView.setText("登录");
        backButton.setText("取消");
        rightTitleView.setText("注册");
        backButton.setBackgroundResource(0);
        // refreshCaptcha depends on this helper, so it can only run once initData has completed.
        captchaHelper = CaptchaHelper.getInstance();

    }

    private String username, password, captcha;

    UserInfo userInfo;


    private String tempText;
    /**
     * When the flag is true, the captcha row is shown and a new image and code are loaded at once.
     * Otherwise the row is hidden.
     */
    public  void  updateCaptchaVisibility(){
        if (captchaRequired) {
            captchaLayout.setVisibility(View.VISIBLE);
            refreshCaptcha();
        } else {
            captchaLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Reads the bitmap and then the code from the same helper. Because expectedCaptcha is
     * overwritten on every call, validateInput accepts only the code for the latest refresh.
     */
    final void refreshCaptcha() {
        captchaImage.setImageBitmap(captchaHelper.getBitmap());
        expectedCaptcha = captchaHelper.getCode();
    }
    ImageView clearUsernameButton, clearPasswordButton;

    private RelativeLayout backLayout;
    private TextView titleView;
    private Button backButton;
    private TextView rightTitleView;
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText captchaInput;
    Button loginButton,forgetPasswordButton;
    private final int requestCode = REQUEST_CODE_DEFAULT;
    private CaptchaHelper captchaHelper;
    private String expectedCaptcha = "", inputCaptcha = "";
    /**
     * Shared by updateCaptchaVisibility, validateInput and onLoginSuccess.
     */
    boolean captchaRequired = false;


    /**
     * Both watchers are built with this activity and attached to their fields in initViews.
     */
    private final TextWatcher accountWatcher = new LoginAccountWatcher(this);
    private final TextWatcher passwordWatcher = new LoginPasswordWatcher(this);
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
