/*
 * Backs a grid of subject images. Each cell inflates the grid item layout once and keeps its
 * rounded image view in a tag holder. ImageLoader fills the view from the item's image URL,
 * showing a default placeholder while loading, for empty URLs and on failure, with caching in
 * memory and on disk.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.model.SubjectItem;
import com.welrefen.hongbaoshuo.app.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SubjectGridAdapter extends BaseAdapter {

	private final Context context;

	private List<SubjectItem> items;
	DisplayImageOptions displayOptions;

	public SubjectGridAdapter(Context context, List<SubjectItem> items) {
		this.context = context;
		this.items = items;
		// A null list becomes an empty one here and in setItems, so getCount never throws.
		if (this.items == null) {
			this.items = new ArrayList<SubjectItem>(1);
		}

		// One options object is built per adapter and shared by all cells.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_subject)
				.showImageForEmptyUri(R.drawable.default_subject)
				.showImageOnFail(R.drawable.default_subject)
				.cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	public void setItems(List<SubjectItem> items) {

		if (items == null) {
			items = new ArrayList<SubjectItem>(1);
		}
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;

		// The item is read before the view is prepared, so a position outside the list throws
		// here.
		SubjectItem subject = items.get(position);

		if (view == null) {
			holder = new ViewHolder();

			view = View.inflate(context, R.layout.item_grid_hongbao, null);
			holder.image = (RoundedImageView) view.findViewById(R.id.item_hongbao_img);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ImageLoader.getInstance().displayImage(subject.getImageUrl(), holder.image, displayOptions);

		return view;
	}

	static class ViewHolder {
		RoundedImageView image;
	}
}
