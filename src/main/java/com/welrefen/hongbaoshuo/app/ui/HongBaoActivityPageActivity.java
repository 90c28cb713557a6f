/*
 * Shows a promotion page whose content comes from intent extras: a large image loaded from the
 * detail_link extra and a tappable image loaded from btn_link, under a title bar with a back area.
 * Tapping that image opens the subject given by the subject_id and name extras through Navigator,
 * with an empty string as the last argument.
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
import com.welrefen.hongbaoshuo.app.util.Navigator;

import com.umeng.analytics.MobclickAgent;

public class HongBaoActivityPageActivity extends BaseActivity {
	
	
	
	protected static final String TAG = HongBaoActivityPageActivity.class
			.getSimpleName();
	
	private TextView titleText;
	private Button leftButton;
	private TextView rightText;

	private RelativeLayout leftLayout;
 
	private ImageView bannerImage,actionButton,pagerImage;
	
	/**
	 * These default to empty strings, but initData overwrites them with getStringExtra, which
	 * yields null for any extra the intent does not carry.
	 */
	private   String templateId="";
	private String name = "";
	//专题ID
	private  String subjectId="";
	private String detailLink = "";
	private String btnLink = "";
	

	@Override
	protected int getLayoutId() {
		return R.layout.activity_hongbaopager;
	}
   
    @Override
	protected boolean hasTitleBar() {
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_hongbao_activity_btn:
			
			
			// subjectId and name come from the launching intent, so an absent extra is passed here
			// as null.
			Navigator.openSubject(this, subjectId,name,"");
			break;
		case R.id.rl_title_bt_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
		titleText = (TextView) findViewById(R.id.head_title_textView);
		leftButton = (Button) findViewById(R.id.title_bt_left);
		// GetHongBaoActivity casts title_bt_right to Button; since Button extends TextView, a
		// TextView cast also works for that widget. It is hidden in initData.
		rightText = (TextView) findViewById(R.id.title_bt_right);
		
		pagerImage = (ImageView) findViewById(R.id.iv_hongbao_activity_pager);
		actionButton = (ImageView) findViewById(R.id.ib_hongbao_activity_btn);
		
		leftLayout.setOnClickListener(this);
		actionButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		titleText.setText("红包活动");
		leftButton.setText("");
		rightText.setVisibility(View.GONE);
		leftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
	
		subjectId=getIntent().getStringExtra("subject_id");
		//专题名称
		name=getIntent().getStringExtra("name");
		templateId=getIntent().getStringExtra("template_id");
		detailLink=getIntent().getStringExtra("detail_link");
		btnLink=getIntent().getStringExtra("btn_link");
		
		
		// ImageLoader fetches each URL in the background and sets the image into its view when it
		// arrives, so the page can appear before its images do.
		ImageLoader.getInstance().displayImage(btnLink, actionButton);
        ImageLoader.getInstance().displayImage(detailLink, pagerImage);

	}


	


	@Override
	protected void onDestroy() {
		super.onDestroy();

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
