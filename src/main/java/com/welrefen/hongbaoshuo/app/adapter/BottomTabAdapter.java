/*
 * Feeds a row of bottom tab labels, coloring the selected one with bottom_text_select and the rest
 * with bottom_text_gray.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.R;

import java.util.ArrayList;

public class BottomTabAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<String> items = null;
	private int selectedPosition = 0;

	public BottomTabAdapter(Context context, ArrayList<String> items,
			int selected) {
		this.context = context;
		this.items = items;
		this.selectedPosition = selected;
	}

	/**
	 * Changing the selection redraws every tab, so the old one turns gray and the new one takes
	 * the selected color.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates a fresh view on each call and ignores convertView, so a recycled view can never
		// carry a color from another tab.
		View view = View.inflate(context, R.layout.item_bottom_view, null);
		TextView tabName = (TextView) view.findViewById(R.id.tv_name);
		tabName.setText(items.get(position));
		if (position != selectedPosition) {
			tabName.setTextColor(context.getResources().getColor(
					R.color.bottom_text_gray));
		} else {
			tabName.setTextColor(context.getResources().getColor(
					R.color.bottom_text_select));
		}
		return view;
	}

}
