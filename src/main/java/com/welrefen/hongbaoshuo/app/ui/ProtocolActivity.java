/*
 * Displays the user agreement by reading the protocol.html asset into a string and loading it into
 * a WebView. The back area in the title bar closes the screen. The page content comes only from
 * the bundled asset.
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

public class ProtocolActivity extends BaseActivity{

	protected static final String TAG = ProtocolActivity.class.getSimpleName();
	private RelativeLayout backLayout;
	private TextView headTitle;
	private Button leftButton;
	private TextView rightText;
	private WebView webView;



    @Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_protocol;
	}

	@Override
	public void initViews() {

		backLayout = (RelativeLayout)findViewById(R.id.rl_title_bt_left);
		headTitle = (TextView) findViewById(R.id.head_title_textView);
        leftButton = (Button) findViewById(R.id.title_bt_left);
        rightText = (TextView) findViewById(R.id.title_bt_right);
        webView = (WebView) findViewById(R.id.protocol);


        backLayout.setOnClickListener(this);

	}

	@Override
	public void initData() {
        headTitle.setText("红包君用户协议");
        leftButton.setText("");
        rightText.setVisibility(View.GONE);
        leftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));


        loadProtocol();
    }




	@Override
	public void onClick(View v) {

        switch (v.getId()) {
		case R.id.rl_title_bt_left:
			finish();
			break;
        }
	}



	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

    private void loadProtocol(){

        // A null base URL makes the WebView treat the page as about:blank, so relative links in it
        // have no real document base to resolve against.
        String text = readAssetText("protocol.html");
        webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
    }

    /**
     * Reads an asset line by line. readLine drops line terminators, so lines are joined directly,
     * and each += copies the text gathered so far. Both readers are closed by try-with-resources.
     * Any failure is printed and an empty string is returned, which shows as a blank page.
     */
    public String readAssetText(String filename) {
        try (InputStreamReader isr = new InputStreamReader(getResources().getAssets().open(filename));
                BufferedReader reader = new BufferedReader(isr)) {
            String line;
            String txt = "";
            while ((line = reader.readLine()) != null) {
                txt += line;
            }
            return txt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause for Umeng session tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
