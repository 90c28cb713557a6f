package com.welrefen.hongbaoshuo.app.adapter;

import android.widget.CompoundButton;

import com.welrefen.hongbaoshuo.app.util.LogUtils;

/**
 * Keeps HongbaoGridAdapter.selectedPositions in step with one checkbox. Keys use the same form as
 * getView, e.g. position 4 becomes "4". It also fires on setChecked from getView.
 */
class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final HongbaoGridAdapter adapter;
	private final int position;

	CheckChangeListener(HongbaoGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			adapter.selectItem(String.valueOf(position));
			LogUtils.log("====", (new StringBuilder("加"))
					.append(position).toString());
		} else {
			adapter.deselectItem(String.valueOf(position));
			LogUtils.log("====", (new StringBuilder("减"))
					.append(position).toString());
		}
	}
}
