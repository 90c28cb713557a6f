/*
 * Backs a list of favorite entries. Each row shows an image loaded by Universal Image Loader from
 * the entry's link, the entry name and its count. A FavoriteHolder kept as the row tag lets
 * recycled rows skip the findViewById calls, and setItems replaces the list and redraws.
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
import com.welrefen.hongbaoshuo.app.model.HongBaoFavorite;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends BaseAdapter {
	private Context context;
	private List<HongBaoFavorite> items;

	/**
	 * Holds the views of one row, built once at inflation and reused through setTag and getTag.
	 */
	static class FavoriteHolder {
		ImageView imageView;
		TextView categoryView;
		TextView numView;
	}

	public Object getItem(int position) {
		return getItemAt(position);
	}

	public FavoriteAdapter(Context context,
			List<HongBaoFavorite> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Null is replaced by an empty list, so later getCount calls return 0 rather than failing.
	 */
	public void setItems(List<HongBaoFavorite> items) {
		if (items == null) {
			this.items = new ArrayList<HongBaoFavorite>(1);
		} else {
			this.items = items;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public HongBaoFavorite getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_hongbaofavorite, null);
			holder = new FavoriteHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_favorite_img);
			holder.categoryView = (TextView) convertView
					.findViewById(R.id.tv_favorite_category);
			holder.numView = (TextView) convertView
					.findViewById(R.id.tv_favorite_num);
			convertView.setTag(holder);
		} else {
			holder = (FavoriteHolder) convertView.getTag();
		}

		// displayImage loads the image asynchronously into the given ImageView, so a recycled row
		// is given the current entry's link each time it is bound.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(getItemAt(position).getFavoriteLink(),
				holder.imageView);

		holder.categoryView.setText(getItemAt(position).getFavoriteName());

		holder.numView.setText(getItemAt(position).getFavoriteCount());

		return convertView;
	}

}
