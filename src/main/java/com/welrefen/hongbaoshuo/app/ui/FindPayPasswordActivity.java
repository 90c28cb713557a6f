/*
 * Runs a three-step screen that resets the logged-in user's payment password: enter an SMS code,
 * type a new password, then type it again. The int field step holds the current stage: showStep
 * picks which of the three input layouts is visible, onSubmit and validateInput branch on it, and
 * the title-bar back button moves it backwards while clearing inputs. Codes are requested through
 * SMSSDK, whose events come back through a Handler into handleMessage, while a background
 * countdown thread is given this activity and shares the countdown field and uiHandler. Code
 * checking and the password change go through ApiClient, with response handlers that also receive
 * this activity.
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
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.welrefen.hongbaoshuo.app.util.StringUtils;
import com.welrefen.hongbaoshuo.app.widget.PasswordInputView;

public class FindPayPasswordActivity extends BaseActivity implements Handler.Callback {
    /**
     * 第一步：输入验证码
     */
    public static final int STEP_1 = 1;
    /**
     * 第二步：输入新密码
     */
    public static final int STEP_2 = 2;
    /**
     * 第三步：确认新密码
     */
    public static final int STEP_3 = 3;

    protected static final String TAG = FindPayPasswordActivity.class.getSimpleName();
    /** 布局：标题左布局 */
    private RelativeLayout titleLeftLayout;
    /** 标题内容 */
    private TextView titleText;
    /** 设置导航按钮 */
    private Button titleLeftButton;
    private TextView titleRightView;
    private TextView stepStatusText;
    /**
     * showStep keeps exactly one of these three layouts visible for each known step value.
     */
    private LinearLayout captchaLayout, passwordLayout, checkLayout;
    EditText captchaInput;
    TextView getCaptchaButton;
    ImageView clearCaptchaButton;
    PasswordInputView passwordInput, checkPasswordInput;
    Button submitButton;
    private String phoneNumber;
    /**
     * Filled only by validateInput during STEP_1, then sent with phoneNumber to verifySmsCode.
     */
    String captchaCode;
    /**
     * Empty until initData builds it from the masked phone number, so showStep(STEP_1) must not
     * run before initData.
     */
    String stepOneTip = "";
    String stepTwoTip = " 请输入新的支付密码";
    String stepThreeTip = " 请再次输入新的支付密码";

    /**
     * Only values 1 to 3 are handled; showStep and onSubmit ignore anything else.
     */
    int step = STEP_1;
    /**
     * Shared with the countdown runnable, which gets this activity; handleMessage zeroes it when
     * sending a code fails.
     */
    int countdown = 59;

    /**
     * The watchers are built with the activity object, before any view exists; initViews attaches
     * them to the inputs.
     */
    private final TextWatcher captchaWatcher = new FindPayPasswordCaptchaWatcher(this);

    /**
     * Compared in validateInput at STEP_3, and password is the value setPayPassword sends; this
     * file assigns them only their empty start values.
     */
    protected String password = "";
    protected String confirmPassword = "";

    private final TextWatcher passwordWatcher = new FindPayPasswordNewWatcher(this);
    private final TextWatcher checkWatcher = new FindPayPasswordCheckWatcher(this);

    /**
     * Public so the countdown runnable and other helpers can post to it.
     */
    public Handler uiHandler = new FindPayPasswordCountdownHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_findpaypassword;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // title_bt_right is also given this listener but falls to default, and initData hides it
        // anyway.
        switch (v.getId()) {
        case R.id.iv_clear_find_paypassword_yanzhengma:
            captchaInput.getText().clear();
            captchaInput.requestFocus();
            break;
        case R.id.bt_find_paypassword_getCaptcha:
            sendCaptcha();
            break;
        case R.id.btn_find_paypassword_submit:
            onSubmit();
            break;
        case R.id.rl_title_bt_left:
            // Back from STEP_1 closes the screen; from later steps it goes back one step and
            // clears that step's inputs.
            if (step == STEP_1) {
                finish();
            } else if (step == STEP_2) {
                // Going back to STEP_1 clears the captcha as well, so an old code is never sent
                // again without being retyped.
                step--;
                passwordInput.getText().clear();
                captchaInput.getText().clear();
                captchaInput.requestFocus();
                showStep(step);
            } else if (step == STEP_3) {
                step--;
                passwordInput.getText().clear();
                checkPasswordInput.getText().clear();
                passwordInput.requestFocus();
                showStep(step);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Nothing happens at STEP_2, where showStep hides the submit button.
     */
    private void onSubmit() {
        if (step == STEP_1) {
            submitCaptcha();// 提交验证码
        } else if (step == STEP_3) {
            submitNewPassword();// 提交新密码
        }
    }

    /**
     * 提交验证码
     */
    private void submitCaptcha() {
        // 验证验证码
        if (validateInput()) {
            // The button stays disabled while the request is pending, so a second tap cannot send
            // a duplicate verification.
            submitButton.setEnabled(false);
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_request_gray));// 灰色
            submitButton.setText("验证中...");

            ApiClient.verifySmsCode(phoneNumber, captchaCode, new VerifyCodeResponseHandler(this));
        }
    }

    /**
     * Moves to STEP_2; the label reset matters only later, because showStep(STEP_2) hides the
     * button.
     */
    protected void onCaptchaVerified() {
        submitButton.setText("验证");
        submitButton.setEnabled(true);
        step = STEP_2;
        showStep(step);
    }

    // 提交新密码
    private void submitNewPassword() {
        // At STEP_3 this checks that both password entries match before sending only the first
        // one.
        if (validateInput()) {
            submitButton.setEnabled(false);
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_request_gray));// 灰色
            submitButton.setText("提交中...");
            ApiClient.setPayPassword(password, new ResetPayPasswordResponseHandler(this));
        }
    }

    /**
     * Returns true only when the network is up and the current step's rule holds. Example: at
     * STEP_3 with password "123456" and confirmPassword "123457", a toast is shown and the result
     * is false.
     */
    private boolean validateInput() {
        boolean isValidity = false;
        // 检测网络
        if (!NetworkUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.tip_no_internet);
        } else {
            if (step == STEP_1) {
                // 校验短信验证码是否合法
                captchaCode = captchaInput.getText().toString();
                if (StringUtils.isEmpty(captchaCode)) {
                    AppContext.showToast(R.string.tip_please_input_sms_yanzhengma);
                    captchaInput.requestFocus();
                } else {
                    isValidity = true;
                }
            } else if (step == STEP_3) {
                // 校验两次新支付密码是否一致
                if (!password.equals(confirmPassword)) {
                    AppContext.showToast(R.string.tip_please_error_password);
                } else {
                    isValidity = true;
                }
            } else {
                // STEP_2 has no rule of its own and always passes.
                isValidity = true;
            }
        }
        return isValidity;
    }

    /**
     * 发送短信
     */
    private void sendCaptcha() {
        // Disables the button right after the request, so it cannot be tapped again while the
        // countdown thread runs.
        SMSSDK.getVerificationCode("86", phoneNumber);
        // 改变按钮状态
        getCaptchaButton.setEnabled(false);
        getCaptchaButton.setTextColor(getResources().getColor(R.color.gray));

        // 倒计时
        new Thread(new FindPayPasswordCountdownRunnable(this)).start();
    }

    /**
     * Requests a new code without changing the button or starting a countdown.
     */
    private void resendCaptcha() {
        SMSSDK.getVerificationCode("86", phoneNumber);

    }

    @Override
    public void initViews() {
        // finish() does not stop this method, so when no user is logged in the views are still
        // bound and phoneNumber stays null.
        if (AppContext.getInstance().isLogin()) {
            phoneNumber = AppContext.getInstance().getLoginUser().getMobile();
        } else {
            finish();
        }
        System.out.println("手机号码：" + phoneNumber);
        titleLeftLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
        titleText = (TextView) findViewById(R.id.head_title_textView);
        titleLeftButton = (Button) findViewById(R.id.title_bt_left);
        titleRightView = (TextView) findViewById(R.id.title_bt_right);

        stepStatusText = (TextView) findViewById(R.id.tv_find_paypassword_step_status);

        captchaLayout = (LinearLayout) findViewById(R.id.ll_find_paypassword_yanzhengma);
        captchaInput = (EditText) findViewById(R.id.et_find_paypassword_yanzhengma);
        getCaptchaButton = (TextView) findViewById(R.id.bt_find_paypassword_getCaptcha);
        clearCaptchaButton = (ImageView) findViewById(R.id.iv_clear_find_paypassword_yanzhengma);

        passwordLayout = (LinearLayout) findViewById(R.id.ll_find_paypassword);
        passwordInput = (PasswordInputView) findViewById(R.id.et_find_paypassword);

        checkLayout = (LinearLayout) findViewById(R.id.ll_find_paypassword_check);
        checkPasswordInput = (PasswordInputView) findViewById(R.id.tv_find_paypassword_check);

        submitButton = (Button) findViewById(R.id.btn_find_paypassword_submit);

        // Every clickable view routes to onClick, which dispatches by view id.
        titleLeftLayout.setOnClickListener(this);
        titleRightView.setOnClickListener(this);
        clearCaptchaButton.setOnClickListener(this);
        getCaptchaButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        captchaInput.addTextChangedListener(captchaWatcher);

        passwordInput.addTextChangedListener(passwordWatcher);
        checkPasswordInput.addTextChangedListener(checkWatcher);

        // 初始化短信SDK
        initSmsSdk();
    }

    private void initSmsSdk() {
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        // Handler(Callback) binds to the looper of the thread running initViews, and routes
        // FindPayPasswordSmsEventHandler's messages to handleMessage.
        Handler handler = new Handler(this);
        SMSSDK.registerEventHandler(new FindPayPasswordSmsEventHandler(this, handler));
    }

    @Override
    public void initData() {
        // Stops here when initViews has already called finish(), so the substring calls below
        // never run on a null phoneNumber.
        if (isFinishing()) return;
        titleText.setText("找回支付密码");
        titleLeftButton.setText("");
        titleRightView.setVisibility(View.GONE);
        titleLeftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));

        // Needs a phone number of at least 11 characters. Example: "12345678901" is shown as
        // "123****8901" in bold orange.
        stepOneTip = " 输入手机号<font color='#f7910d'><b>" + phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11) + "</b></font>收到的短信验证码";
        showStep(step);
        // A code is requested as soon as the screen opens, without a tap.
        sendCaptcha();
    }

    @Override
    protected void onDestroy() {
        // 注销短信SDK的全部事件回调
        SMSSDK.unregisterAllEventHandler();
        // Unregistering before super.onDestroy stops SDK events from reaching the handler of a
        // destroyed activity.
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;
        // Only event codes 1, 2 and 3 are handled; any other event is ignored.
        if (event == 1 || event == 2 || event == 3) {
            if (result == -1) {
                Toast.makeText(this, R.string.smssdk_user_info_submited, Toast.LENGTH_SHORT).show();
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
                // Zeroing the shared counter lets the countdown runnable see that the attempt has
                // failed.
                countdown = 0;
            }
        }
        // Returning false means the Handler's own handleMessage also runs after this one.
        return false;
    }

    /**
     * 切换步骤界面
     */
    public void showStep(int step) {
        LogUtils.log(TAG, "step:" + step);
        switch (step) {
        case STEP_1: {// 第一步：输入验证码
            captchaLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
            checkLayout.setVisibility(View.GONE);

            submitButton.setText("验证");
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_request_gray));// 灰色

            stepStatusText.setText(Html.fromHtml(stepOneTip));
            break;
        }
        case STEP_2: {// 第二步：输入新密码
            captchaLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            checkLayout.setVisibility(View.GONE);

            passwordInput.requestFocus();

            stepStatusText.setText(Html.fromHtml(stepTwoTip));
            submitButton.setVisibility(View.GONE);
            break;
        }
        case STEP_3: {// 第三步：确认新密码
            captchaLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            checkLayout.setVisibility(View.VISIBLE);

            submitButton.setText("完成");
            stepStatusText.setText(Html.fromHtml(stepThreeTip));
            submitButton.setVisibility(View.VISIBLE);
            // The button starts disabled at STEP_3, and nothing in this method enables it again.
            submitButton.setEnabled(false);
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_request_gray));// 灰色

            checkPasswordInput.requestFocus();
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics agent can mark when this screen is shown
        // and when it is left.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

}
