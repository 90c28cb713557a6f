/*
 * Shows a payment-password menu with two rows: one to edit the current payment password and one to
 * recover it. initViews binds the title bar and the two rows and sends their clicks to onClick.
 * onClick either finishes the activity or opens the matching screen through Navigator, and this
 * activity does not finish itself after opening a screen. initData sets the title and turns the
 * left button into a back arrow. handleMessage returns false for every message, so it consumes
 * none.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.umeng.analytics.MobclickAgent;

public class EidtAndFindPayPasswordActivity extends BaseActivity implements Handler.Callback{
    protected static final String TAG = EidtAndFindPayPasswordActivity.class.getSimpleName();
    //头部标题
    private TextView titleView;
    //左侧按钮
    private Button leftButton;
    //右侧标题
    private TextView rightTitle;
    //返回按钮
    private RelativeLayout backLayout;

    //编辑支付密码UI
    private RelativeLayout editLayout;
    //找回支付密码UI
    private RelativeLayout findLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_find_paypassword;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen, each row opens its own screen, and any other id falls through
        // to default and does nothing.
        switch (v.getId()) {
            case R.id.rl_title_bt_left:
                finish();
                break;
            case R.id.rl_account_pay_password_edit:
                // The activity is passed as the context for opening the next screen, and it stays
                // open underneath.
                Navigator.showEditPayPassword(this);//编辑原支付密码
                break;

            case R.id.rl_account_pay_password_find:
                Navigator.showFindPayPassword(this); //找回支付密码
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
        titleView = (TextView) findViewById(R.id.head_title_textView);
        leftButton = (Button) findViewById(R.id.title_bt_left);
        rightTitle = (TextView) findViewById(R.id.title_bt_right);
        editLayout = (RelativeLayout) findViewById(R.id.rl_account_pay_password_edit);
        findLayout = (RelativeLayout) findViewById(R.id.rl_account_pay_password_find);

        backLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        findLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        titleView.setText("支付密码");
        leftButton.setText("");
        rightTitle.setVisibility(View.GONE);
        leftButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.back));
    }

    /**
     * Returning false reports the message as unhandled to whatever dispatched it.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This pairs with the MobclickAgent.onPause call in onPause so the analytics agent can
        // track time on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
