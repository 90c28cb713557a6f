/*
 * Recomputes the displayed total for SendHongBaoActivity when the count field changes. It parses
 * price and count, caps the count at 100, and shows price times count using the activity's
 * moneyFormat.
 */
package com.welrefen.hongbaoshuo.app.ui;

import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.MoneyUtils;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;
import com.welrefen.hongbaoshuo.app.util.StringUtils;

class SendCountWatcher extends SimpleTextWatcher {
	final SendHongBaoActivity activity;

	SendCountWatcher(SendHongBaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		LogUtils.info(SendHongBaoActivity.TAG, "===etPrice===="
				+ activity.priceEdit.getText().toString());
		// An empty field counts as zero. Text that does not parse makes valueOf throw
		// NumberFormatException, which this method does not catch.
		activity.amount = Double.valueOf(StringUtils.isEmpty(activity.priceEdit
				.getText().toString()) ? "0.00" : activity.priceEdit.getText()
				.toString());
		activity.count = Integer.valueOf(StringUtils.isEmpty(activity.numberEdit
				.getText().toString()) ? "0" : activity.numberEdit.getText()
				.toString());
		if (activity.count > 100) {
			activity.count = 100;
			// setText runs this watcher again with "100", which passes the cap unchanged, so the
			// recursion stops.
			activity.numberEdit.setText("100");
		}
		// With a zero price the total keeps its previous text; for example, 0 × 5 does not
		// overwrite it.
		if (activity.amount != 0) {
			activity.totalPriceText.setText("￥"
					+ activity.moneyFormat.format(MoneyUtils.multiply(activity.amount,
							activity.count)));
		}
	}
}
