/*
 * Binds ListData entries from the data list of BaseListAdapter into news rows that show the title,
 * source and comment count.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.base.BaseListAdapter;
import com.welrefen.hongbaoshuo.app.model.ListData;

public class NewsAdapter extends BaseListAdapter<ListData> {

	@SuppressLint("InflateParams")
    @Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		NewsHolder holder = null;
		// A recycled view without a tag is inflated anew instead of being reused.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_news, null);
			holder = new NewsHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (NewsHolder) convertView.getTag();
		}

		ListData item = data.get(position);

		// clear
		holder.tipIcon.setVisibility(View.GONE);

		holder.title.setText(item.getTitle());

		// The color is set on every bind, so a recycled row cannot keep another color.
		holder.title.setTextColor(parent.getContext().getResources().getColor(R.color.main_black));

		item.getDescription();
		holder.description.setVisibility(View.GONE);

		holder.source.setText(item.getSource());
		// Appending "" turns the count into a string, so setText(CharSequence) is used rather than
		// setText(int), which would look up a resource id.
		holder.commentCount.setText(item.getCommentCount() + "");

		return convertView;
	}

	/**
	 * ButterKnife fills each annotated field from the view with the matching id when the
	 * constructor runs.
	 */
	static class NewsHolder {
		@butterknife.InjectView(R.id.tv_title)
		TextView title;
		@butterknife.InjectView(R.id.tv_description)
		TextView description;
		@butterknife.InjectView(R.id.tv_source)
		TextView source;
		@butterknife.InjectView(R.id.tv_time)
		TextView time;
		@butterknife.InjectView(R.id.tv_comment_count)
		TextView commentCount;
		@butterknife.InjectView(R.id.iv_tip)
		ImageView tipIcon;
		@butterknife.InjectView(R.id.iv_link)
		ImageView linkIcon;

		public NewsHolder(View view) {
			butterknife.ButterKnife.inject(this, view);
		}

	}

}
