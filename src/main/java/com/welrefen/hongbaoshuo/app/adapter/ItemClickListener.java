package com.welrefen.hongbaoshuo.app.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.welrefen.hongbaoshuo.app.util.LogUtils;

class ItemClickListener implements View.OnClickListener {
	final HongbaoGridAdapter adapter;
	private final int position;
	private final CheckBox box;

	ItemClickListener(HongbaoGridAdapter adapter, int position,
			CheckBox box) {
		this.adapter = adapter;
		this.position = position;
		this.box = box;
	}

	@Override
	public void onClick(View view) {
		// Only flips the checkbox. The checkbox listener then updates selectedPositions, so the box and
		// the selection stay in step.
		if (adapter.selectedPositions.contains((new StringBuilder(String.valueOf(position)))
					.toString())) {
			box.setChecked(false);
			LogUtils.log("====", (new StringBuilder("点击图片取消选中"))
					.append(position).toString());
		} else {
			box.setChecked(true);
			LogUtils.log("====", (new StringBuilder("点击图片选中"))
					.append(position).toString());
		}
	}
}
