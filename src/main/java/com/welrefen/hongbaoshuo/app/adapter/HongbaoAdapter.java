/*
 * Backs a list of HongBaoContent rows, each showing a logo loaded by Universal Image Loader, the
 * title and the send time. Rows reuse a HongbaoHolder stored as the view tag, so lookups happen
 * once per inflated row. setItems replaces the list and redraws, while addItems appends in place
 * and leaves the redraw to the caller.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.model.HongBaoContent;

import java.util.ArrayList;
import java.util.List;

public class HongbaoAdapter extends BaseAdapter {
	private Context context;
	private List<HongBaoContent> items;

	/**
	 * Found once per inflated row and reused when ListView recycles that row.
	 */
	static class HongbaoHolder {
		ImageView imageView;
		TextView titleView;
		TextView contentView;
		ImageView reviewView;
	}

	public Object getItem(int position) {
		return getItemAt(position);
	}

	public HongbaoAdapter(Context context,
			List<HongBaoContent> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Passing null leaves an empty list, so the list shows no rows.
	 */
	public void setItems(List<HongBaoContent> items) {
		if (items == null) {
			this.items = new ArrayList<HongBaoContent>(1);
		} else {
			this.items = items;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public HongBaoContent getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HongbaoHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gethongbao, null);
			holder = new HongbaoHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.ivPreview);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tvTitle);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tvContent);
			holder.reviewView = (ImageView) convertView
					.findViewById(R.id.tvReview);

			convertView.setTag(holder);
		} else {
			holder = (HongbaoHolder) convertView.getTag();
		}

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(getItemAt(position).getLogo(),
				holder.imageView);

		holder.titleView.setText(getItemAt(position).getTitle());
		
		// The second text line of the row shows the send time.
		holder.contentView.setText(getItemAt(position).getSendTime());

		return convertView;
	}

	/**
	 * Adds items to the end of the current list, which must accept add. Nothing redraws until
	 * notifyDataSetChanged is called.
	 */
	public void addItems(List<HongBaoContent> items) {
		for (HongBaoContent item : items)
			this.items.add(item);
	}
}
