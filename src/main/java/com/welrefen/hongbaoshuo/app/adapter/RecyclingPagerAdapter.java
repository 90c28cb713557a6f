/*
 * PagerAdapter base that recycles page views through a RecycleBin. Destroyed pages go into the bin
 * by position and type, and instantiateItem offers a pooled view to the subclass's getView as its
 * convertView. Each page object is the view itself, which isViewFromObject relies on.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

abstract public class RecyclingPagerAdapter extends PagerAdapter {

    private final RecycleBin recycleBin;

    static final int INVALID_VIEW_TYPE = -1;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    /**
     * getViewTypeCount is called from the constructor, so a subclass override runs before that
     * subclass's own fields are set.
     */
    RecyclingPagerAdapter(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        // Active views are scrapped before the pager is told, so the pages it then rebuilds can
        // reuse them.
        recycleBin.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View view = null;
        // A page of INVALID_VIEW_TYPE skips the pool and always gets a null convertView.
        if (viewType != INVALID_VIEW_TYPE) {
            View scrapView = recycleBin.getScrapView(position, viewType);
            if (scrapView != null) {
                view = scrapView;
            }
        }
        view = getView(position, view, container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        int viewType = getItemViewType(position);
        // Pages of INVALID_VIEW_TYPE are removed from the container but not pooled.
        if (viewType != INVALID_VIEW_TYPE) {
            recycleBin.addScrapView(view,position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    // 交由子类实现
    abstract public View getView(int position, View convertView, ViewGroup parent);
}
