/*
 * Shows a help page by reading the asset "hongbaoqa.html" into a string and loading it into a
 * WebView. initData sets the fixed title and back arrow, then loads the page. The left title area
 * is the only click target, and it closes the screen.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class HongBaoHelpActivity extends BaseActivity {
	protected static final String TAG = HongBaoHelpActivity.class.getSimpleName();
	private TextView titleView;
	private Button leftButton;
	private TextView rightText;
	private RelativeLayout titleLeftLayout;
	private WebView webView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_hongbaohelp;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void initViews() {
		titleLeftLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
		titleView = (TextView) findViewById(R.id.head_title_textView);
		leftButton = (Button) findViewById(R.id.title_bt_left);
		rightText = (TextView) findViewById(R.id.title_bt_right);
		webView = (WebView) findViewById(R.id.hongbao_help);
		titleLeftLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		titleView.setText("红包相关问题");
		leftButton.setText("");
		rightText.setVisibility(View.GONE);
		leftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		loadHelpPage();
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
	protected void onDestroy() {
		super.onDestroy();
	}

	private void loadHelpPage() {

		String helpHtml = readAssetFile("hongbaoqa.html");
		// With a null base URL, relative links in the HTML have nothing to resolve against.
		webView.loadDataWithBaseURL(null, helpHtml, "text/html", "utf-8", null);
	}

	/**
	 * Joins the asset's lines with their line breaks removed, and the try-with-resources block
	 * closes both readers. Any exception, such as a missing file, gives "" and so a blank page.
	 */
	public String readAssetFile(String fileName) {
		String result = "";
		try (InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
				BufferedReader bufReader = new BufferedReader(inputReader)) {
			String line = "";
			while ((line = bufReader.readLine()) != null)
				result += line;
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Umeng onResume/onPause pair measures time spent on this screen.
		MobclickAgent.onResume(this);// 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
