/*
 * Stores the payee name input's text in payeeName on each edit and re-evaluates the submit button
 * against the stored account and amount. The rule is shared with the other two watchers: the
 * button is red and enabled only when all three are non-empty.
 */
package com.welrefen.hongbaoshuo.app.ui;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;
import com.welrefen.hongbaoshuo.app.util.StringUtils;

class AlipayNameWatcher extends SimpleTextWatcher {

	final GetBalanceToAlipayActivity activity;

	AlipayNameWatcher(GetBalanceToAlipayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		this.activity.payeeName = this.activity.nameInput.getText().toString();
		// The other two values come from the last edits of their fields or from
		// ChannelInfoResponseHandler.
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
