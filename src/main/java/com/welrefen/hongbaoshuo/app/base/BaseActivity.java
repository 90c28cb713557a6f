package com.welrefen.hongbaoshuo.app.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.welrefen.hongbaoshuo.app.AppContext;

/**
 * Base of the app's screens. onCreate sets the layout, then calls initViews(Bundle), initViews()
 * (find views, listeners) and initData() (texts, extras, first request), in that order.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layouts draw their own title bar, so the window's title is hidden.
		if (hasTitleBar()) requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutId());
		initViews(savedInstanceState);
		initViews();
		initData();
	}

	protected abstract int getLayoutId();

	protected boolean hasTitleBar() {
		return true;
	}

	protected void initViews(Bundle savedInstanceState) {
	}

	public void initViews() {
	}

	public void initData() {
	}

	public void showLoading(String msg) {
		AppContext.getInstance().showLoading(this, msg);
	}

	public void showProgress(int msgRes) { showLoading(getString(msgRes)); }
	public void showWaitDialog(int msgRes) { showLoading(getString(msgRes)); }

	public void dismissLoading() {
		AppContext.getInstance().dismissLoading();
	}

}
