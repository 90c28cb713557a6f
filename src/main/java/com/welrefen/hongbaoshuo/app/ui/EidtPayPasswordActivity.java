/*
 * Runs a three-step flow for changing the payment password: enter the old password, enter a new
 * one, then enter it again to confirm. The step field holds the current stage. showStep turns a
 * stage into which of three input layouts is visible, which hint is shown, and what state the
 * submit button is in; only the confirm stage shows the button. nextStep and resetStep, which
 * nothing in this class calls, move the stage forward or back to the new-password stage.
 * verifyOldPassword sends the old password to ApiClient.checkPayPassword. A submit click disables
 * the button and sends only newPassword to ApiClient.setPayPassword.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.TextWatcher;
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
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.welrefen.hongbaoshuo.app.widget.PasswordInputView;
import com.umeng.analytics.MobclickAgent;

public class EidtPayPasswordActivity extends BaseActivity {
    protected static final String TAG = EidtPayPasswordActivity.class.getSimpleName();

    /**
     * The stage values are consecutive, so the step++ in nextStep moves through 1, 2 and 3 in
     * order.
     */
    public static final int STEP_OLD_PASSWORD = 1;
    public static final int STEP_NEW_PASSWORD = 2;
    public static final int STEP_CONFIRM = 3;

    //头部标题
    private TextView titleView;
    //左侧按钮
    private Button leftButton;
    //右侧标题
    private TextView rightTitle;
    //返回按钮
    private RelativeLayout backLayout;
    //提示状态信息显示
    private TextView stepStatus;
    //原支付密码视图
    private LinearLayout oldLayout;
    //原支付密码
    EditText oldEdit;
    //新支付密码视图
    private LinearLayout newLayout;
    //新支付密码
    PasswordInputView newInput;
    //重新确认视图
    private LinearLayout checkLayout;
    //新支付确认密码
    PasswordInputView checkInput;
    //提交按钮
    Button submitButton;

    String oldHint = "请输入原支付密码";
    String newHint = " 请输入新支付密码";
    String checkHint = " 请再次输入新支付密码";

    /**
     * Starts at the old-password step. initData passes this value to showStep, so it decides the
     * first visible layout.
     */
    int step = STEP_OLD_PASSWORD;//开始的步骤

    //老密码字符串
    protected String oldPassword = "";
    /**
     * Each watcher receives this activity when the activity is constructed. The password strings
     * start as "" rather than null.
     */
    private final TextWatcher oldWatcher = new PayPasswordOldWatcher(this);

    //新密码字符串
    protected String newPassword = "";
    private final TextWatcher newWatcher = new PayPasswordNewWatcher(this);

    //新的支付密码
    protected String checkPassword = "";
    private final TextWatcher checkWatcher = new EditPayPasswordConfirmWatcher(this);

    //手机号码字符
    private String phone = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editpaypassword;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_bt_left:
                finish();
                break;
            case R.id.btn_paypassword_edit_submit:
                submitPayPassword();
                break;
        }
    }

    /**
     * 验证旧密码
     */
    final void verifyOldPassword() {
        // When offline, checkNetwork has already shown a toast, and no request is sent.
        if (!checkNetwork()) return;
        ApiClient.checkPayPassword(oldPassword, new VerifyOldPasswordCallback(
                EidtPayPasswordActivity.this));
    }

    /**
     * 经过验证，下一步
     */
    protected void nextStep() {
        // Advancing from the confirm stage (3) sets step to 4. showStep sends that value to its
        // default case, which leaves every view unchanged.
        step++;
        showStep(step);
        newInput.requestFocus();
    }

    /**
     * 重新输入
     */
    protected void resetStep() {
        // This restores the button text and enabled state that submitPayPassword changed. The
        // button is hidden again by the new-password stage in showStep.
        submitButton.setText("验证");
        submitButton.setEnabled(true);
        // The stage is set to the new-password stage whatever it was before, so the old password
        // is not asked for again.
        step = STEP_NEW_PASSWORD;
        showStep(step);
    }

    /**
     * 提交支付密码
     */
    private void submitPayPassword() {
        if (!checkNetwork()) return;
        // The button is disabled and grayed before the request so it cannot be tapped again while
        // the request is pending. This method never re-enables it.
        submitButton.setEnabled(false);
        submitButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.bg_request_gray));
        submitButton.setText("提交中...");
        // Only newPassword goes into this request, and checkPassword is never included.
        ApiClient.setPayPassword(newPassword, new EditPayPasswordResponseHandler(
                EidtPayPasswordActivity.this));
    }

    /**
     * 判断网络是否可用
     */
    private boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.tip_no_internet);

            return false;
        }
        return true;
    }

    @Override
    public void initViews() {
        // The phone number is read only for a logged-in user. Otherwise a log line is written and
        // phone stays "".
        if (AppContext.getInstance().isLogin()) {
            phone = AppContext.getInstance().getLoginUser().getMobile();
        } else {
            LogUtils.log(TAG, "无法获取缓存的手机号");
        }
        System.out.println("手机号码：" + phone);

        backLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
        titleView = (TextView) findViewById(R.id.head_title_textView);
        leftButton = (Button) findViewById(R.id.title_bt_left);
        rightTitle = (TextView) findViewById(R.id.title_bt_right);
        stepStatus = (TextView) findViewById(R.id.tv_paypassword_step_status);

        oldLayout = (LinearLayout) findViewById(R.id.ll_paypassword_edit_old);
        oldEdit = (EditText) findViewById(R.id.et_paypassword_edit_old);

        newLayout = (LinearLayout) findViewById(R.id.ll_paypassword_edit_new);
        newInput = (PasswordInputView) findViewById(R.id.et_paypassword_edit_new);

        checkLayout = (LinearLayout) findViewById(R.id.ll_paypassword_edit_new_check);
        checkInput = (PasswordInputView) findViewById(R.id.tv_paypassword_edit_new_check);

        submitButton = (Button) findViewById(R.id.btn_paypassword_edit_submit);

        backLayout.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // newInput and checkInput accept TextWatchers like the plain EditText, so each of the
        // three inputs gets its own watcher.
        oldEdit.addTextChangedListener(oldWatcher);
        newInput.addTextChangedListener(newWatcher);
        checkInput.addTextChangedListener(checkWatcher);


    }

    @Override
    public void initData() {
        titleView.setText("修改支付密码");
        leftButton.setText("");
        rightTitle.setVisibility(View.GONE);
        leftButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.back));

        // showStep uses the layouts found in initViews, so initViews must have run before this call.
        showStep(step);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示当前步骤
     */
    public void showStep(int step) {
        // The parameter hides the step field, so this method shows whichever stage it is given and
        // never changes the field.
        LogUtils.log(TAG, "step:" + step);
        // Each case shows one layout, hides the other two and sets the matching hint. Values
        // outside 1 to 3 change nothing.
        switch (step) {
            case STEP_OLD_PASSWORD:
                oldLayout.setVisibility(View.VISIBLE);
                newLayout.setVisibility(View.GONE);
                checkLayout.setVisibility(View.GONE);
                stepStatus.setText(oldHint);
                oldLayout.requestFocus();
                // The button stays hidden on the first two stages.
                submitButton.setVisibility(View.GONE);
                break;
            case STEP_NEW_PASSWORD:
                oldLayout.setVisibility(View.GONE);
                newLayout.setVisibility(View.VISIBLE);
                checkLayout.setVisibility(View.GONE);
                stepStatus.setText(newHint);
                newLayout.requestFocus();
                submitButton.setVisibility(View.GONE);
                break;
            case STEP_CONFIRM:
                oldLayout.setVisibility(View.GONE);
                newLayout.setVisibility(View.GONE);
                checkLayout.setVisibility(View.VISIBLE);
                // On the confirm stage the button is shown with the text "完成" but starts disabled
                // and grayed. Nothing in this method enables it.
                submitButton.setText("完成");
                stepStatus.setText(checkHint);
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setEnabled(false);
                submitButton.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_request_gray));
                checkLayout.requestFocus();
                break;
            default:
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
