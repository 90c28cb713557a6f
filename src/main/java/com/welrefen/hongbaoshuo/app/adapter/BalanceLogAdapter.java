/*
 * Backs a list of balance log rows built from HongBaoItem objects. Each row shows the formatted
 * creation time, the money string and a status label. Rows are recycled through a BalanceLogHolder
 * stored as the view tag, so the three TextView lookups happen only when a row is first inflated.
 * setItems swaps the whole list and redraws, while addItems appends in place.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.model.HongBaoItem;
import com.welrefen.hongbaoshuo.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BalanceLogAdapter extends BaseAdapter {
	private Context context;
	private List<HongBaoItem> items;
	/**
	 * Caches the three text views of one row. It is stored with setTag and read back with getTag
	 * when ListView hands back a recycled row.
	 */
	static class BalanceLogHolder {
		TextView timeView;
		TextView moneyView;
		TextView statusView;
	}

	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * The list is kept as given and must not be null, since getCount calls size on it.
	 */
	public BalanceLogAdapter(Context context,
			List<HongBaoItem> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * A null list becomes an empty one, so later getCount calls return 0 instead of failing.
	 */
	public void setItems(List<HongBaoItem> items) {
		if (items == null) {
			this.items = new ArrayList<HongBaoItem>(1);
		} else {
			this.items = items;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public HongBaoItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BalanceLogHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_getbalancelogcat, null);
			holder = new BalanceLogHolder();
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_getbalance_time);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.tv_getbalance_money);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.tv_getbalance_status);
			convertView.setTag(holder);
		} else {
			holder = (BalanceLogHolder) convertView.getTag();
		}

		holder.timeView.setText(StringUtils.formatTime(getItemAt(position).getCreateTime()));
		holder.moneyView.setText(getItemAt(position).getMoney());
		// Status text comes from getStatus codes "1", "2" or "3". Any other value leaves the
		// text the recycled row already had.
		String statusStr = getItemAt(position).getStatus();
		if ("1".equals(statusStr)) {
			holder.statusView.setText("审核中");
		} else if ("2".equals(statusStr)) {
			holder.statusView.setText("提现完成");
		} else if ("3".equals(statusStr)) {
			holder.statusView.setText("已取消");

		}

		return convertView;
	}

	/**
	 * Appends into the current list, which must accept add, and does not call
	 * notifyDataSetChanged, so the caller must call it for the new rows to show.
	 */
	public void addItems(List<HongBaoItem> items) {
		for (HongBaoItem item : items)
			this.items.add(item);
	}
}
