/*
 * Backs a grid of square SubjectItem image cells with an edit mode in which each cell shows a
 * checkbox. The selection is kept in selectedPositions as position strings. CheckChangeListener
 * adds or removes a key when a box changes, and ItemClickListener on the image only flips the box,
 * so every change goes through the checkbox. Leaving edit mode clears the selection the next time
 * any cell is drawn, and removeItems also clears it because positions shift.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.model.SubjectItem;
import com.welrefen.hongbaoshuo.app.roundedimageview.RoundedImageView;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HongbaoGridAdapter extends BaseAdapter {

	private final Context context;
	private List<SubjectItem> items;
	private boolean editMode;
	/**
	 * Holds the selected rows as decimal strings, so position 4 is stored as "4". It is public so
	 * the listeners can read and change it directly.
	 */
	public List<String> selectedPositions = new ArrayList<String>();;

	public HongbaoGridAdapter(Context context, List<SubjectItem> items) {
		this.context = context;
		if (items == null) {
			this.items = new ArrayList<SubjectItem>(1);
		} else {
			this.items = items;
		}
	}

	public void setEditMode(boolean mode) {
		editMode = mode;
		notifyDataSetChanged();
	}

	public List<String> getSelectedPositions() {
		return selectedPositions;
	}

	public void setItems(List<SubjectItem> items) {
		if (items == null) {
			this.items = new ArrayList<SubjectItem>(1);
		} else
			this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubjectItem item = items.get(position);
		ViewGroup view;
		if (convertView == null) {
			view = (ViewGroup) LayoutInflater.from(context).inflate(
					R.layout.item_grid_hongbao, parent, false);
			// Each cell is half the parent's width on both sides, so a 720-pixel-wide grid gives
			// 360 by 360 cells. Recycled views are sized again in the branch below.
			view.getLayoutParams().height = parent.getWidth() / 2;
			view.getLayoutParams().width = parent.getWidth() / 2;
		} else {
			view = (ViewGroup) convertView;
			view.getLayoutParams().height = parent.getWidth() / 2;
			view.getLayoutParams().width = parent.getWidth() / 2;
		}

		final RoundedImageView image = (RoundedImageView) view
				.findViewById(R.id.item_hongbao_img);

		final CheckBox box = (CheckBox) view.findViewById(R.id.scan_select);

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getImageUrl(), image);

		if (editMode) {
			box.setVisibility(View.VISIBLE);

			// The new listener is set before setChecked, so a recycled box reports to this
			// position. The setChecked call below then goes through selectItem or deselectItem for
			// the right key.
			box.setOnCheckedChangeListener(new CheckChangeListener(this, position));
			image.setOnClickListener(new ItemClickListener(this, position, box));

			if (selectedPositions.contains(position + "")) {
				box.setChecked(true);
				LogUtils.log("====", "选中" + position);
			} else {
				box.setChecked(false);
				LogUtils.log("====", "未选择" + position);
			}
		} else {
			box.setVisibility(View.GONE);
			selectedPositions.clear();
			image.setClickable(false);
			LogUtils.log("====", "退出编辑模式");
		}

		GridViewHolder holder = new GridViewHolder();
		holder.image = image;
		holder.checkBox = box;
		view.setTag(holder);

		return view;
	}

	public void removeItems(List<SubjectItem> subjectitems) {
		for (SubjectItem item : subjectitems) {
			if (this.items.contains(item))
				this.items.remove(item);
		}

		// Stored positions stop matching once items are removed. For example, after removing index
		// 1 of three items, "2" points past the end, so the selection is dropped.
		selectedPositions.clear();
		notifyDataSetChanged();
	}

	public void deselectItem(String position) {
		selectedPositions.remove(position);
	}

	public void clearSelection() {
		this.selectedPositions.clear();
		this.notifyDataSetChanged();
	}

	public void selectItem(String position) {
		if (!selectedPositions.contains(position))
			selectedPositions.add(position);
	}

	/**
	 * Selects positions 0 to size minus 1, so three items give "0", "1" and "2". An empty list
	 * changes nothing.
	 */
	public void selectAll() {
		if (this.items != null && this.items.size() > 0) {
			selectedPositions.clear();
			for (int i = 0; i < this.items.size(); i++)
				this.selectedPositions.add(i + "");
			this.notifyDataSetChanged();
		}
	}

	public static class GridViewHolder {
		public RoundedImageView image;
		public CheckBox checkBox;
	}
}
