/*
 * Displays one message passed in the launching intent and picks one of three layouts by the
 * message's type string. initViews binds the title bar and the system, refund and balance views.
 * initData then reads the serialized message, calls showLayout with the matching TYPE_ constant
 * and fills only that layout's text fields. A type other than "1", "2" or "3" leaves every layout
 * at its layout-file visibility and fills nothing.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.model.HongBaoMessage;
import com.welrefen.hongbaoshuo.app.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的消息详细页面
 */
public class HongBaoMyMessageDetailActivity extends BaseActivity {

	protected static final String TAG = HongBaoMyMessageDetailActivity.class
			.getSimpleName();

	private TextView titleText;
	private Button titleLeftButton;
	private TextView titleRightText;
    private RelativeLayout titleLeftLayout;
    /**
     * Set once in initData from the intent extras.
     */
    private HongBaoMessage hongBaoMessage;
    private RelativeLayout refundLayout;
	private RelativeLayout balanceLayout;
    private TextView refundTitleText;
    private TextView refundTimeText;
    private TextView refundMoneyText;
    private TextView refundStyleText;
    private TextView refundArriveTimeText;
    private TextView refundReasonText;
    private TextView balanceTitleText;
    private TextView balanceTimeText;
    private TextView balanceMoneyText;
    private TextView balanceStyleText;
    private TextView balanceGetTimeText;
    private TextView balanceExpectTimeText;
    private TextView balanceTipText;
    private RelativeLayout systemLayout;
    private TextView systemTitleText;
    private TextView systemTimeText;
    private TextView systemContentText;

    @Override
	protected int getLayoutId() {
		return R.layout.activity_mymessage_detail;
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
            default:
                break;
        }
	}

	@Override
	public void initViews() {
        titleLeftLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
        titleText = (TextView) findViewById(R.id.head_title_textView);
        titleLeftButton = (Button) findViewById(R.id.title_bt_left);
        titleRightText = (TextView) findViewById(R.id.title_bt_right);
        refundLayout = (RelativeLayout) findViewById(R.id.rl_mymessage_detail_refund);
        refundTitleText = (TextView) findViewById(R.id.tv_message_title_refund);
        refundTimeText = (TextView) findViewById(R.id.tv_mymessage_detail_time_refund);
        refundMoneyText = (TextView) findViewById(R.id.tv_mymessage_money_refund);
        refundStyleText = (TextView) findViewById(R.id.tv_mymessage_style_refund);
        refundArriveTimeText = (TextView) findViewById(R.id.tv_mymessage_daozhang_time_refund);
        refundReasonText = (TextView) findViewById(R.id.tv_mymessage_refund_reason_refund);
        balanceLayout = (RelativeLayout) findViewById(R.id.rl_mymessage_detail_getbalance);
        balanceTitleText = (TextView) findViewById(R.id.tv_message_title_getbalance);
        balanceTimeText = (TextView) findViewById(R.id.tv_mymessage_detail_time_getbalance);
        balanceMoneyText = (TextView) findViewById(R.id.tv_mymessage_money_getbalance);
        balanceStyleText = (TextView) findViewById(R.id.tv_mymessage_style_getbalance);
        balanceGetTimeText = (TextView) findViewById(R.id.tv_mymessage_get_time_getbalance);
        balanceExpectTimeText = (TextView) findViewById(R.id.tv_mymessage_yuji_daozhang_time_getbalance);
        balanceTipText = (TextView) findViewById(R.id.tv_mymessage_tip_getbalance);
        systemLayout = (RelativeLayout) findViewById(R.id.rl_mymessage_detail_system);
        systemTimeText = (TextView) findViewById(R.id.tv_mymessage_detail_time_system);
        systemTitleText = (TextView) findViewById(R.id.tv_message_title_system);
        systemContentText = (TextView) findViewById(R.id.tv_mymessage_contents_system);
        // Only the back area gets a click listener; onClick finishes the screen for it.
        titleLeftLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
        titleText.setText("消息详细");
        titleLeftButton.setText("");
        // The right title item is hidden on this screen.
        titleRightText.setVisibility(View.GONE);
        titleLeftButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.back));
        // Requires the intent to carry extras holding a serialized HongBaoMessage under
        // "hongBaoMessage".
        hongBaoMessage = (HongBaoMessage) getIntent().getExtras().getSerializable("hongBaoMessage");
        // Type "1" is the system notice, filled with the formatted create time, the title and the
        // content.
        if("1".equals(hongBaoMessage.getType())){
            showLayout(HongBaoMyMessageActivity.TYPE_SYSTEM);
            systemTimeText.setText(StringUtils.formatTime(hongBaoMessage.getCreateTime()));
            systemTitleText.setText(hongBaoMessage.getTitle());
            systemContentText.setText(hongBaoMessage.getContent());
        } else if ("2".equals(hongBaoMessage.getType())){
            // Type "2" fills the refund layout. Value fields are prefixed with a run of spaces;
            // for example, money "5" shows as the spaces followed by "5元".
            showLayout(HongBaoMyMessageActivity.TYPE_REFUND);
            refundTimeText.setText(StringUtils.formatTime(hongBaoMessage.getCreateTime()));
            refundTitleText.setText(hongBaoMessage.getTitle());
            refundMoneyText.setText("                   " + hongBaoMessage.getMoney() + "元");
            refundStyleText.setText("                   " + hongBaoMessage.getChannel());
            refundArriveTimeText.setText("                   " + hongBaoMessage.getArriveTime());
            refundReasonText.setText("                   " + hongBaoMessage.getReason());
        } else if ("3".equals(hongBaoMessage.getType())){
            // Type "3" fills the balance layout, using the message content as the tip text.
            showLayout(HongBaoMyMessageActivity.TYPE_BALANCE);
            balanceTimeText.setText(StringUtils.formatTime(hongBaoMessage.getCreateTime()));
            balanceTitleText.setText(hongBaoMessage.getTitle());
            balanceTipText.setText(hongBaoMessage.getContent());
            balanceMoneyText.setText("                   " + hongBaoMessage.getMoney() + "元");
            // Only the "alipay" channel is rendered, as 支付宝; any other channel leaves the style
            // text as the layout set it.
            if ("alipay".equals(hongBaoMessage.getChannel())) {
                balanceStyleText.setText("                    支付宝");
            }
            // The get time shows the raw create-time string, unlike the formatted time at the top
            // of this layout.
            balanceGetTimeText.setText("                    " + hongBaoMessage.getCreateTime());
            balanceExpectTimeText.setText("                           " + hongBaoMessage.getArriveTime());
        }
	}

    /**
     * 显示哪个布局
     *
     * @param layout 布局编号
     */
    public void showLayout(int layout) {
        // Makes exactly one of the three layouts visible and hides the other two; an unknown
        // number changes nothing.
        switch (layout) {
        case HongBaoMyMessageActivity.TYPE_SYSTEM:
            refundLayout.setVisibility(View.GONE);
            balanceLayout.setVisibility(View.GONE);
            systemLayout.setVisibility(View.VISIBLE);
            break;
        case HongBaoMyMessageActivity.TYPE_REFUND:
            refundLayout.setVisibility(View.VISIBLE);
            balanceLayout.setVisibility(View.GONE);
            systemLayout.setVisibility(View.GONE);
            break;
        case HongBaoMyMessageActivity.TYPE_BALANCE:
            refundLayout.setVisibility(View.GONE);
            balanceLayout.setVisibility(View.VISIBLE);
            systemLayout.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics page tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
