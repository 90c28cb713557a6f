/*
 * Shows the about screen: a title bar reading 关于红包君 whose left area finishes the activity, with
 * the right title text hidden, plus Umeng page statistics tied to onResume and onPause. initViews
 * must run before initData, because initData writes to views that initViews looks up and would
 * otherwise hit null fields.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于红包君
 */
public class AboutHongBaoJunActivity extends BaseActivity {
	protected static final String TAG = AboutHongBaoJunActivity.class
			.getSimpleName();

	private TextView titleText;
	private Button backButton;
	private TextView rightTitleText;
	private RelativeLayout titleLayout;
	private Dialog qrCodeDialog;
	private RelativeLayout bottomLayout;
	private RelativeLayout leftTitleLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about_hongbaojun;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the left title area registered in initViews is acted on; any other clicked id falls
		// through.
		case R.id.rl_title_bt_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 检测更新
	 */
	private void checkUpdate() {
		// Checking is on unless KEY_CHECK_UPDATE was stored as false, since the default is true;
		// AboutUpdateTask then runs 2000 ms later on this thread's looper.
		if (AppContext.getBooleanPref("KEY_CHECK_UPDATE", true)) {
			new Handler().postDelayed(new AboutUpdateTask(this), 2000L);
		}
	}

	private void showQrCodeDialog() {
		try {
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.dialog_showqrcode, null);
			// Each call builds a new dialog and overwrites the field, so only the latest dialog
			// stays referenced here.
			qrCodeDialog = new Dialog(this, R.style.CustomDialog);
			qrCodeDialog.setContentView(view);
			ImageButton closeBtn = (ImageButton) view
					.findViewById(R.id.ib_close);
			closeBtn.setOnClickListener(this);

			qrCodeDialog.show();

		} catch (Exception e) {
			// If building or showing the dialog fails, the error is printed and the screen stays
			// as it was.
			e.printStackTrace();
		}
	}

	@Override
	public void initViews() {
		// 左侧title
		leftTitleLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
		titleText = (TextView) findViewById(R.id.head_title_textView);
		backButton = (Button) findViewById(R.id.title_bt_left);
		rightTitleText = (TextView) findViewById(R.id.title_bt_right);

		leftTitleLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		titleText.setText("关于红包君");
		backButton.setText("");
		rightTitleText.setVisibility(View.GONE);
		// With the label cleared, the button shows only the back drawable.
		backButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.back));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 统计代码（onResume中添加）
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 统计（onPause中添加）
		MobclickAgent.onPause(this);
	}

}
