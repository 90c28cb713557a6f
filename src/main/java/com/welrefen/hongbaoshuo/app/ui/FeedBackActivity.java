/*
 * Collects feedback text from one field and sends it to the server. A submit click runs
 * validateFeedback, which rejects the input when offline, when the text is empty or when it is
 * longer than 100 characters; each rejection shows a toast. If the text passes, submitFeedback
 * shows a wait dialog and passes the text to ApiClient.feedback, along with a handler that holds
 * this activity. A text watcher holding the activity is attached to the field in initViews.
 * logout, which nothing in this class calls, clears the login through AppContext and then sends a
 * user-change broadcast.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.welrefen.hongbaoshuo.app.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
	protected static final String TAG = FeedBackActivity.class.getSimpleName();
	//头部标题
	private TextView titleView;
	//左侧按钮
	private Button leftButton;
	//右侧标题
	private TextView rightTitle;
	//返回按钮
	private RelativeLayout backLayout;
	//意见反馈
	EditText feedbackEdit;
	//提交按钮
	private Button submitButton;
	//反馈内容
	String content = "";
	//文本变化检测
	private final TextWatcher contentWatcher = new FeedBackTextWatcher(FeedBackActivity.this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the back area and the submit button have cases, and both are registered in
		// initViews.
		switch (v.getId()) {
			case R.id.rl_title_bt_left:
				finish();
				break;
			case R.id.btn_feedback_submit:
				submitFeedback();
				break;
		}
	}

	/**
	 * 提交反馈
	 */
	private void submitFeedback() {
		// validateFeedback also stores the field text in content, which the request below sends,
		// so it must run first.
		if (!validateFeedback()) {
			return;
		}
		// The feedback-specific wait message is shown before the request starts, and this method
		// never dismisses it.
		showWaitDialog(R.string.progress_feedback);
		ApiClient.feedback(content,new FeedBackResponseHandler(FeedBackActivity.this));
	}

	/**
	 * 输入验证
	 */
	private boolean validateFeedback() {

		// When offline the check stops before the field is read, so content keeps its previous
		// value.
		if (!NetworkUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.tip_no_internet);
			return false;
		}
		// The raw text is stored without trimming, so a text of only spaces is not empty here.
		content = feedbackEdit.getText().toString();
		if (StringUtils.isEmpty(content)) {
			AppContext.showToast(R.string.tip_please_input_feedback);
			feedbackEdit.requestFocus();
			return false;
		}else if (StringUtils.isEmpty(content)) {
            AppContext.showToast(R.string.tip_please_input_feedback);
            feedbackEdit.requestFocus();
            return false;
        }else if ( content.length() > 100) {
            AppContext.showToast(R.string.tip_please_input_feedback_limit);
            return false;
        }
		return true;
	}

	@Override
	public void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
		titleView = (TextView) findViewById(R.id.head_title_textView);
		leftButton = (Button) findViewById(R.id.title_bt_left);
		rightTitle = (TextView) findViewById(R.id.title_bt_right);
		feedbackEdit = (EditText) findViewById(R.id.tv_feedback);
		submitButton = (Button) findViewById(R.id.btn_feedback_submit);

		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// The watcher was created with the activity, so it can reach the feedback field and the
		// content field.
		feedbackEdit.addTextChangedListener(contentWatcher);
	}

	@Override
	public void initData() {
		titleView.setText("意见反馈");
		leftButton.setText("");
		rightTitle.setVisibility(View.GONE);
		leftButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.back));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 登出
	 */
	protected void logout() {
		AppContext.getInstance().logout();
		// The broadcast is sent only after AppContext.logout() has returned.
		sendBroadcast(new Intent("com.hongbaoshuo.action.USER_CHANGE"));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the MobclickAgent.onPause call in onPause, so every resume and pause of this
		// screen is reported to the analytics agent.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
