/*
 * Keeps GetBalanceToAlipayActivity's alipayAccount in step with the account input and re-evaluates
 * the submit button on every edit. The button is enabled with the red background only when
 * account, payee name and amount are all non-empty. Otherwise it is disabled and grey.
 */
package com.welrefen.hongbaoshuo.app.ui;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;
import com.welrefen.hongbaoshuo.app.util.StringUtils;

class AlipayAccountWatcher extends SimpleTextWatcher {

	final GetBalanceToAlipayActivity activity;

	AlipayAccountWatcher(GetBalanceToAlipayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		this.activity.alipayAccount = this.activity.accountInput.getText()
				.toString();
		LogUtils.log(GetBalanceToAlipayActivity.TAG,
				"监听支付宝账号:" + this.activity.alipayAccount + "===" + this.activity.payeeName
						+ "===" + this.activity.amount);
		// payeeName and amount are the values last stored by the other two watchers or by the
		// channel reply. For example, a typed account with an empty amount keeps the button
		// disabled.
		if ((StringUtils.isEmpty(this.activity.alipayAccount))
				|| (StringUtils.isEmpty(this.activity.payeeName))
				|| (StringUtils.isEmpty(this.activity.amount))) {
			this.activity.submitButton
					.setBackgroundDrawable(this.activity.getResources()
							.getDrawable(R.drawable.bg_request_gray));
			this.activity.submitButton.setEnabled(false);
		} else {
			this.activity.submitButton
					.setBackgroundDrawable(this.activity.getResources()
							.getDrawable(R.drawable.btn_red_normal));
			this.activity.submitButton.setEnabled(true);
		}
	}
}
