/*
 * Shows a preview of a red-packet template passed in the launching intent: its image, loaded from
 * the template link by Universal Image Loader, and its price. The left title button becomes a
 * plain "关闭" text button that closes the screen.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.model.HongBaoTemplate;
import com.umeng.analytics.MobclickAgent;

/**
 * 红包预览页面
 */
public class HongBaoPreViewActivity extends BaseActivity {

	protected static final String TAG = HongBaoPreViewActivity.class
			.getSimpleName();
	private Button titleLeftButton;
	private TextView titleText;
	private RelativeLayout titleLeftLayout;
	private TextView titleRightText;
	private ImageView previewImage;
	private TextView priceText;
	private HongBaoTemplate hongBaoTemplate;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_hongbao_templet_preview;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both ids close the screen; initViews gives only the back area this listener.
		case R.id.iv_clear_username:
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
		previewImage = (ImageView) findViewById(R.id.preview_img);
		priceText = (TextView) findViewById(R.id.preview_hongbao_price);
		titleLeftLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		titleText.setText("红包预览");
		titleLeftButton.setText("关闭");
		titleRightText.setVisibility(View.GONE);
		// Resource 0 removes the button's background so that only the "关闭" text shows.
		titleLeftButton.setBackgroundResource(0);
		// Requires extras holding a serialized HongBaoTemplate under "hongbaotemplate".
		hongBaoTemplate = (HongBaoTemplate) getIntent().getExtras()
				.getSerializable("hongbaotemplate");
		// The image loads asynchronously into previewImage.
		ImageLoader.getInstance().displayImage(hongBaoTemplate.getLink(), previewImage);
		// The price text is the template's amount prefixed with the yuan sign.
		priceText.setText("¥" + hongBaoTemplate.getAmount());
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
