/*
 * Recomputes the total for SendHongBaoActivity when the price field changes. It caps the price at
 * 1000 and multiplies it by the stored count through MoneyUtils.multiply.
 */
package com.welrefen.hongbaoshuo.app.ui;

import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.MoneyUtils;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;
import com.welrefen.hongbaoshuo.app.util.StringUtils;

class SendPriceWatcher extends SimpleTextWatcher {
	final SendHongBaoActivity activity;

	SendPriceWatcher(SendHongBaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		LogUtils.info(SendHongBaoActivity.TAG, "===etPrice===="
				+ activity.priceEdit.getText().toString());
		// Double.valueOf cannot parse a lone decimal point, so the field is cleared instead. The
		// clear runs this watcher again with empty text, which counts as 0.
		if (".".equals(activity.priceEdit.getText().toString())) {
			activity.priceEdit.getText().clear();
		} else {
			activity.amount = Double.valueOf(StringUtils.isEmpty(activity.priceEdit
					.getText().toString()) ? "0.00" : activity.priceEdit.getText()
					.toString());
			if (activity.amount > 1000) {
				activity.amount = 1000.0;
				// Resetting the text runs the watcher again with "1000.00", which is at the cap,
				// so the recursion ends. For example, typing 1500 with count 3 shows the total for
				// 1000 × 3.
				activity.priceEdit.setText("1000.00");
			}
			// Unlike SendCountWatcher, a zero price still rewrites the total.
			activity.totalPriceText.setText("￥"
					+ activity.moneyFormat.format(MoneyUtils.multiply(activity.amount,
							activity.count)));
		}
	}
}
