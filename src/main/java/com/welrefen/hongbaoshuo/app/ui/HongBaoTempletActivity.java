/*
 * Shows the templates of one subject in a cycling pager and lets the user open one after a login
 * check. initData reads the subject id, title and template id from the launching intent and calls
 * loadTemplets, which shows a loading indicator and hands the request to loadListener. The send
 * button passes through a double-click guard, then a network check, then a login-status request
 * answered by loginStatusListener. Both handlers are built once in field initializers with this
 * activity and are reused for every request.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.adapter.TemplatePagerAdapter;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.model.HongBaoTemplate;
import com.welrefen.hongbaoshuo.app.util.FastClickGuard;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.welrefen.hongbaoshuo.app.widget.CycleViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/** 红包模板 */
public class HongBaoTempletActivity extends BaseActivity {
	protected static final String TAG=HongBaoTempletActivity.class.getSimpleName();
	
	private RelativeLayout titleLeftLayout;
	private Button leftTitleButton,sendButton;
	private TextView headTitleText,rightTitleText;
	
	/**
	 * Its current item is the position that both template-opening methods use to pick from
	 * templets.
	 */
	CycleViewPager templetPager;
	TemplatePagerAdapter templetAdapter; 
	/**
	 * Null until assigned; openCurrentTemplet checks for null and empty, previewShownTemplet does
	 * not.
	 */
	List<HongBaoTemplate> templets;
	/**
	 * Overwritten by every parseTemplet call, so it holds the most recently parsed template.
	 */
	private HongBaoTemplate currentTemplet;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_hongbao_templet;
	}
	
	@Override
	protected boolean hasTitleBar() {
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title-bar back area and the iv_clear_username view both close the screen; of the
		// two, only the back area is given this listener in initViews.
		case R.id.rl_title_bt_left:
		case R.id.iv_clear_username:
			this.finish();
			break;
		case R.id.btn_send_hongbao:
			// When isFastDoubleClick reports true the tap is ignored, so quick repeated taps don't
			// each start a login request.
			if (!FastClickGuard.isFastDoubleClick()) {
				checkLogin();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Does nothing while offline; otherwise the login status check is sent with loginStatusListener as its
	 * callback.
	 */
	private void checkLogin() {
		if (!checkNetwork())
			return;
		ApiClient.checkLoginStatus(loginStatusListener);
	}
	
	/**
	 * Returns true when a connection is available; otherwise it shows the no-internet toast and
	 * returns false, and the caller stops.
	 */
	private boolean checkNetwork() {
		if (NetworkUtils.isNetworkAvailable()) {
			return true;
		} else {
			AppContext.showToast(R.string.tip_no_internet);
			return false;
		}
	}

	/**
	 * Opens the template at the pager's current position, or shows a no-templates toast when the
	 * list is null or empty or the pager isn't set up.
	 */
	private void openCurrentTemplet() {
		if (templets != null && templets.size() > 0 && templetPager != null) {
			int currentItem = templetPager.getCurrentItem();
			Navigator.openTemplate(this, templets.get(currentItem));
		} else {
			AppContext.showToast("暂无模板");
		}
	}
	
	@Override
	public void initViews() {
		titleLeftLayout=(RelativeLayout)findViewById(R.id.rl_title_bt_left);
		headTitleText=(TextView)findViewById(R.id.head_title_textView);
		leftTitleButton=(Button)findViewById(R.id.title_bt_left);
		rightTitleText=(TextView)findViewById(R.id.title_bt_right);
		
		sendButton=(Button)findViewById(R.id.btn_send_hongbao);
		
		titleLeftLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		
		templetPager = (CycleViewPager) findViewById(R.id.templet_view_pager);
		templetPager.setPageMargin(40);
		
	}

	@Override
	public void initData() {
		leftTitleButton.setText("");
		rightTitleText.setText("");
		leftTitleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		
		// Any of these extras may be absent, and getStringExtra then returns null; templetId
		// becomes null instead of its empty default.
		String subjectId = this.getIntent().getStringExtra("subject_id");
		String templetName = this.getIntent().getStringExtra("name");
		templetId = this.getIntent().getStringExtra("template_id");
		// Only starts the request; the result comes back later through loadListener, so templets
		// is not ready when this returns.
		loadTemplets(subjectId);
		headTitleText.setText(templetName);
	}
	/**网络请求，某个主题的模板列表*/
	private void loadTemplets(String subjectId) {
		this.showLoading("等待中。。。。。。。。");
		ApiClient.getSubjectTemplates(subjectId, loadListener);
	}

	
	
	/**
	 * A single handler built with this activity, shared by every loadTemplets call.
	 */
	public com.loopj.android.http.JsonHttpResponseHandler loadListener = new TempletResponseHandler(
			this);

	private final com.loopj.android.http.JsonHttpResponseHandler loginStatusListener = new LoginStatusHandler(
			this);
	/**
	 * Empty by default and replaced in initData by the template_id extra.
	 */
	String templetId = "";
	/** 解析模板 */
	protected HongBaoTemplate parseTemplet(JSONObject json) {
		currentTemplet = new HongBaoTemplate();
		currentTemplet.setId(JsonUtils.getString(json, "id"));
		currentTemplet.setTemplateName(JsonUtils.getString(json, "name"));
		currentTemplet.setSubjectId(JsonUtils.getString(json, "subject_id"));
		currentTemplet.setInTurn(JsonUtils.getString(json, "in_turn"));
		currentTemplet.setPrice(JsonUtils.getString(json, "price"));
		// The JSON type field is stored as the template's amount.
		currentTemplet.setAmount(JsonUtils.getString(json, "type"));
		currentTemplet.setFavorite(JsonUtils.getString(json, "favorite"));
		currentTemplet.setLink(JsonUtils.getString(json, "link"));
		// is_favorite is read as a boolean; every other field is kept as a string.
		currentTemplet.setIsFavorite(JsonUtils.getBoolean(json, "is_favorite"));
		
		return currentTemplet;
	}
	
	/** Previews the template on screen: pages count from 1, and the copies at 0 and size + 1 show the last and the first template. */
	protected void previewShownTemplet() {
		// With 3 templates, position 0 gives (0 - 1 + 3) % 3 = 2, the last; position 4 gives 6 % 3
		// = 0, the first; position 2 gives 1. Adding size keeps the sum non-negative at position
		// 0. With an empty list the modulo divides by zero, so templets must hold at least one
		// item.
		int currentItem = templetPager.getCurrentItem();
		Navigator.openTemplate(this, templets.get((currentItem - 1 + templets.size()) % templets.size()));
	}
	
	protected void openHome() {
		Navigator.showMain(HongBaoTempletActivity.this);
	}


	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent can track the time this screen is
		// in front.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
