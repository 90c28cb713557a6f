/*
 * Result screen shown after a send, offering two exits: back to the main screen, or on to the
 * records list. Each exit finishes this activity and ignores fast repeat taps. initData copies the
 * status, share link, template name and id from the intent extras into fields. The back key is
 * swallowed, so one of the two buttons is the way out.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.base.AppPrefs;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.util.FastClickGuard;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.umeng.analytics.MobclickAgent;

/**
 * 发送完成
 */
public class ShareFinishActivity extends BaseActivity {

	// 日志标记
	protected static final String TAG = ShareFinishActivity.class.getSimpleName();

	private RelativeLayout titleLayout;
	private TextView titleText;
	private Button leftButton;
	private TextView rightText;
	private TextView descText;
	private ImageView shareIcon;
	private TextView hintText;
	private TextView tip5Text;
	private Button extraButton;
	private Button continueButton;
	private Button recordButton;
	
	/**
	 * getStringExtra returns null for a missing extra, so these empty defaults do not hold after
	 * initData.
	 */
	private String status="";
	private String shareLink="";
	private String templateName="";
	private String hongbaoId="";
	
	
	//界面
	@Override
	protected int getLayoutId() {
		return R.layout.activity_sharefinishpager;
	}
	
	@Override
	protected boolean hasTitleBar() {
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_share_finish_continue_send_hongbao:
				if(!FastClickGuard.isFastDoubleClick()){
					Navigator.showMain(this);
					this.finish();	//退出发送页面
				}
				break;
			case R.id.bt_share_finish_to_hongbao_record:
				if(!FastClickGuard.isFastDoubleClick()){
					// The static flag is set before navigation, so it is already in place when the
					// records screen starts.
					AppPrefs.sendListPending = true;
					Navigator.showRecords(this);
					this.finish();	//退出发送页面
				}
				break;
		default:
			break;
		}
	}
	 
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("com.hongbaojun.SHARE_FINISH");
	}
	
	

	@Override
	public void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
		
		titleText = (TextView) findViewById(R.id.head_title_textView);
		
		leftButton = (Button) findViewById(R.id.title_bt_left);
		
		rightText = (TextView) findViewById(R.id.title_bt_right);
		
		tip5Text = (TextView) findViewById(R.id.tv_share_finish_tip5);
		
		continueButton = (Button) findViewById(R.id.bt_share_finish_continue_send_hongbao);
		recordButton = (Button) findViewById(R.id.bt_share_finish_to_hongbao_record);
		
		continueButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		titleText.setText("发送结果");
		leftButton.setVisibility(View.GONE);
		rightText.setVisibility(View.GONE);
		status = getIntent().getStringExtra("status");
		shareLink = getIntent().getStringExtra("share_link");
		templateName = getIntent().getStringExtra("template_name");
		hongbaoId = getIntent().getStringExtra("id");
	}
	
	private void handleStatus(){
		// The constant-first equals keeps a null status from throwing.
		if("error".equals(status)){
		}
		else if("cancle".equals(status)){

	     }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming KEYCODE_BACK by returning true stops the back key from closing the screen;
		// every other key goes to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	

	@Override
	public void onPause() {
		// Pairs with MobclickAgent.onResume so that the analytics SDK can close this page's
		// session.
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
}
