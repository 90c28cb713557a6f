/*
 * Shows a form for changing the account login password, with fields for the old password, the new
 * one and a confirmation, a clear icon beside each field, and a submit button. initViews binds the
 * views, makes the activity the click listener for the back area, the clear icons and the submit
 * button, and attaches one text watcher to each field. initData then fills in the title bar. A
 * submit click runs validateInput, which copies the field texts into the three string fields in
 * order and stops at the first failed check with a toast. Only when every check passes does
 * submitChange show a wait dialog and pass the old and new passwords to ApiClient.changePassword,
 * along with a response handler that holds this activity.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.welrefen.hongbaoshuo.app.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class EditAccountPasswordActivity extends BaseActivity {
    protected static final String TAG = EditAccountPasswordActivity.class.getSimpleName();
    protected int errorCode;
    //头部标题
    private TextView titleView;
    //左侧按钮
    private Button leftButton;
    //右侧标题
    private TextView rightTitle;
    //返回按钮
    private RelativeLayout backLayout;

    //旧密码
    private EditText oldPasswordEdit;
    //新密码
    private EditText newPasswordEdit;
    //确认密码
    private EditText confirmPasswordEdit;
    //清除按钮
    ImageView clearOldButton;
    //清除按钮
    ImageView clearNewButton;
    //清除按钮
    ImageView clearConfirmButton;
    //提交按钮
    private Button submitButton;

    //老密码字符串
    private String oldPassword;
    //新密码字符串
    private String newPassword;
    //确认密码字符串
    private String confirmPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_edit;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id picks the action, and ids with no case are ignored. Every view
        // registered in initViews has a case here.
        switch (v.getId()) {
            case R.id.rl_title_bt_left:
                finish();
                break;
            case R.id.btn_submit:
                submitChange();
                break;
            case R.id.iv_clear_password_old:
                // Clearing the existing Editable in place changes the text the field shows, so the
                // watcher attached in initViews also sees this change.
                oldPasswordEdit.getText().clear();
                // Focus goes back to the emptied field so the user can type again straight away.
                oldPasswordEdit.requestFocus();
                break;
            case R.id.iv_clear_password_new:
                newPasswordEdit.getText().clear();
                newPasswordEdit.requestFocus();
                break;
            case R.id.iv_clear_new_password_check:
                confirmPasswordEdit.getText().clear();
                confirmPasswordEdit.requestFocus();
                break;
        }
    }

    /**
     * 提交申请密码
     */
    private void submitChange() {
        // validateInput also stores oldPassword and newPassword, which the request below reads. It
        // must therefore run first, and any failure leaves before the dialog or the request.
        if (!validateInput()) {
            return;
        }

        // The wait dialog is shown before the request starts. This method never dismisses it.
        showWaitDialog(R.string.progress_wait);
        ApiClient.changePassword(oldPassword, newPassword,
                new ChangePasswordResponseHandler(this));

    }

    /**
     * 输入验证
     */
    private boolean validateInput() {
        // The network check comes first, so when offline no field is read and focus stays where it
        // was.
        if (!NetworkUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.tip_no_internet);

            return false;
        }

        // Each field is read only after the checks before it have passed. For example, an empty
        // old password stops here, and the new and confirm strings keep their earlier values.
        oldPassword = oldPasswordEdit.getText().toString();
        if (StringUtils.isEmpty(oldPassword)) {
            AppContext.showToast(R.string.tip_please_input_old_password);
            oldPasswordEdit.requestFocus();
            return false;
        }

        newPassword = newPasswordEdit.getText().toString();
        if (StringUtils.isEmpty(newPassword)) {
            AppContext.showToast(R.string.tip_please_input_new_password);
            newPasswordEdit.requestFocus();
            return false;
        } else if (newPassword.length() < 6 || (newPassword.length() > 16)) {
            AppContext.showToast(R.string.tip_please_input_password_length);
            newPasswordEdit.requestFocus();
            return false;
        }

        confirmPassword = confirmPasswordEdit.getText().toString();
        if (StringUtils.isEmpty(confirmPassword)) {
            AppContext.showToast(R.string.tip_please_input_new_password_check);
            confirmPasswordEdit.requestFocus();
            return false;
        } else if (!newPassword.equals(confirmPassword)) {
            AppContext.showToast(R.string.tip_please_error_password);
            newPasswordEdit.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public void initViews() {
        // Each cast needs the layout to declare that view type under this id. Otherwise the cast
        // throws ClassCastException when the screen opens.
        backLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
        titleView = (TextView) findViewById(R.id.head_title_textView);
        leftButton = (Button) findViewById(R.id.title_bt_left);
        rightTitle = (TextView) findViewById(R.id.title_bt_right);

        oldPasswordEdit = (EditText) findViewById(R.id.et_password_old);
        newPasswordEdit = (EditText) findViewById(R.id.et_password_new);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_new_password_check);

        clearOldButton = (ImageView) findViewById(R.id.iv_clear_password_old);
        clearNewButton = (ImageView) findViewById(R.id.iv_clear_password_new);
        clearConfirmButton = (ImageView) findViewById(R.id.iv_clear_new_password_check);

        submitButton = (Button) findViewById(R.id.btn_submit);

        // The activity itself handles these clicks through its onClick override.
        backLayout.setOnClickListener(this);
        clearOldButton.setOnClickListener(this);
        clearNewButton.setOnClickListener(this);
        clearConfirmButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Each watcher is a single field instance created with the activity, so one initViews call
        // attaches one listener per field.
        oldPasswordEdit.addTextChangedListener(oldWatcher);
        newPasswordEdit.addTextChangedListener(newWatcher);
        confirmPasswordEdit.addTextChangedListener(confirmWatcher);

    }

    @Override
    public void initData() {
        titleView.setText("修改密码");
        leftButton.setText("");
        rightTitle.setVisibility(View.GONE);
        // The left button loses its text and shows the back drawable instead, so it reads as a
        // back arrow.
        leftButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.back));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The watchers are created when the activity object is constructed, before initViews runs.
     * Each one receives this activity.
     */
    private final TextWatcher oldWatcher = new OldPasswordClearWatcher(this);

    private final TextWatcher newWatcher = new NewPasswordClearWatcher(this);

    private final TextWatcher confirmWatcher = new ConfirmPasswordClearWatcher(this);

    @Override
    public void onResume() {
        super.onResume();
        // The analytics agent is told about every resume, and the matching pause call is in
        // onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
