/*
 * Pages a ViewPager through a fixed list of prebuilt views, using each view itself as its page
 * key.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {

	// 界面列表
	private ArrayList<View> views;

	public ViewListPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	// 获得size
	@Override
	public int getCount() {
		// A null list gives zero pages.
		if (views != null) {
			return views.size();
		}
		return 0;
	}

	// 销毁position位置的界面
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	// 实例化position位置的界面
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		// Returning the view as the key lets isViewFromObject match pages by identity.
		// instantiateItem and destroyItem add and remove that same view.
		return views.get(position);
	}

	// 判断 view == object
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

}
