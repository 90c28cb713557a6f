/*
 * Stores the amount input's text in the activity's amount field on each edit and re-evaluates the
 * submit button. It uses the same rule as the account and name watchers: the button is enabled in
 * red only when all three values are non-empty, and grey and disabled otherwise.
 */
package com.welrefen.hongbaoshuo.app.ui;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;
import com.welrefen.hongbaoshuo.app.util.StringUtils;

class AlipayAmountWatcher extends SimpleTextWatcher {

	final GetBalanceToAlipayActivity activity;

	AlipayAmountWatcher(GetBalanceToAlipayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		this.activity.amount = this.activity.amountInput.getText().toString();
		// Clearing the amount disables the button, even if account and name are filled.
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
