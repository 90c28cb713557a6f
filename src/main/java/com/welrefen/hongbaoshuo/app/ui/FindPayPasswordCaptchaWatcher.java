/*
 * Watches the captcha field. Each change shows or hides the clear button to match the text. After
 * each edit it copies the text into captchaCode and enables the blue submit button only while the
 * field has text.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;
import com.welrefen.hongbaoshuo.app.util.StringUtils;

//“验证码”编辑框中文本变化的监听
class FindPayPasswordCaptchaWatcher extends SimpleTextWatcher {
	final FindPayPasswordActivity activity;
	FindPayPasswordCaptchaWatcher(FindPayPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s)){//输入框为空，则隐藏图标
			// INVISIBLE keeps the button's layout space, so the field does not shift as text comes
			// and goes.
			activity.clearCaptchaButton.setVisibility(View.INVISIBLE);
		} else {
			activity.clearCaptchaButton.setVisibility(View.VISIBLE);//输入框不为空，显示图标
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
		Log.d(FindPayPasswordActivity.TAG, "afterTextChanged");
		// captchaCode is refreshed on every edit, so it always matches what the field currently
		// shows.
		activity.captchaCode = activity.captchaInput.getText().toString();
		LogUtils.log(FindPayPasswordActivity.TAG, "=======mYanzhengma========");
		// Only emptiness is checked here: one character is enough to enable submit, and the length
		// is not checked.
		if (StringUtils.isEmpty(activity.captchaCode)) {
			activity.submitButton.setEnabled(false);
			activity.submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_request_gray));
		} else {
			activity.submitButton.setEnabled(true);
			activity.submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_blue_selector));
		}
	}
}
