/*
 * Backs a message list in which each row gets a background chosen by its status, an icon chosen by
 * its type, and the title, content and formatted creation time. A MessageHolder kept as the view
 * tag lets recycled rows skip the five findViewById calls. setItems replaces the list and redraws,
 * while addItems appends without redrawing.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.model.HongBaoMessage;
import com.welrefen.hongbaoshuo.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private Context context;
	private List<HongBaoMessage> items;

	/**
	 * Holds the row views: container carries the row background and typeIcon shows the message
	 * type.
	 */
	static class MessageHolder {
		RelativeLayout container;
		ImageView typeIcon;
		TextView titleView;
		TextView contentView;
		TextView dateView;
	}

	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * The list is kept as given and must not be null, since getCount calls size on it.
	 */
	public MessageAdapter(Context context,
			List<HongBaoMessage> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Null becomes an empty list, so getCount returns 0.
	 */
	public void setItems(List<HongBaoMessage> items) {
		if (items == null) {
			this.items = new ArrayList<HongBaoMessage>(1);
		} else {
			this.items = items;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public HongBaoMessage getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_hongbaomessages, null);
			holder = new MessageHolder();
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.item_message);
			holder.typeIcon = (ImageView) convertView
					.findViewById(R.id.iv_message_type);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_message_title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_message_contents);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.tv_message_date);

			convertView.setTag(holder);
		} else {
			holder = (MessageHolder) convertView.getTag();
		}

		// Status "0" uses account_bg_color_selector and "1" uses message_new_bg_color_selector.
		// Any other value keeps whatever background the recycled row already had.
		String statusStr = getItemAt(position).getStatus();
		if ("0".equals(statusStr)) {
			holder.container.setBackgroundDrawable(context
					.getResources().getDrawable(
							R.drawable.account_bg_color_selector));
		} else if ("1".equals(statusStr)) {
			holder.container.setBackgroundDrawable(context
					.getResources().getDrawable(
							R.drawable.message_new_bg_color_selector));
		}

		// Type "1" shows message_system, "2" shows message_refund and "3" shows
		// message_getbalance. Other values also keep the recycled row's icon.
		String typeStr = getItemAt(position).getType();
		if ("1".equals(typeStr)) {
			holder.typeIcon.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.message_system));
		} else if ("2".equals(typeStr)) {
			holder.typeIcon.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.message_refund));
		} else if ("3".equals(typeStr)) {
			holder.typeIcon.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.message_getbalance));
		}

		holder.titleView.setText(getItemAt(position).getTitle());

		holder.contentView.setText(getItemAt(position).getContent());

		// The creation time is passed through StringUtils.formatTime before display, in the same
		// way as the balance log rows.
		holder.dateView.setText(StringUtils.formatTime(getItemAt(position).getCreateTime()));

		return convertView;
	}

	/**
	 * The list must accept add. Call notifyDataSetChanged afterwards for the new rows to appear.
	 */
	public void addItems(List<HongBaoMessage> items) {
		for (HongBaoMessage item : items)
			this.items.add(item);
	}
}
