/*
 * Shows template images in a ViewPager on top of RecyclingPagerAdapter: each page is a full-size
 * ImageView that ImageLoader fills from the template's link. With loop on and at least one item,
 * getCount reports Integer.MAX_VALUE and getRealPosition wraps page numbers onto the list. Taps on
 * a newly built page go to PagerClickListener, which only logs.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrefen.hongbaoshuo.app.model.HongBaoTemplate;
import com.welrefen.hongbaoshuo.app.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {
    private Context context;

    /**
     * The size of items, set in the constructor and in setItems.
     */
    private int realCount;
    private boolean loop;

    private List<HongBaoTemplate> items;

    /**
     * A null list is kept here, unlike in setItems.
     */
    public ImagePagerAdapter(Context context, List<HongBaoTemplate> items) {
        this.context = context;
        this.items = items;
        realCount = ListUtils.getSize(items);
        loop = false;
    }

    @Override
    public int getCount() {
        // In loop mode, with items, the pager reports Integer.MAX_VALUE pages, and getRealPosition maps them
        // back onto items.
        return loop && realCount > 0 ? Integer.MAX_VALUE : ListUtils.getSize(items);
    }

    /**
     * A null list becomes an empty one. realCount is refreshed before notifyDataSetChanged so that
     * getCount and the modulo use the new size.
     */
    public void setItems(List<HongBaoTemplate> items) {
        if (items == null) {
            items = new ArrayList<HongBaoTemplate>(1);
        }
        this.items = items;
        realCount = ListUtils.getSize(items);
        notifyDataSetChanged();
    }

    /**
     * With loop on and 4 items, page 10 maps to 10 % 4 = 2; with loop off the page number is used
     * as is.
     */
    private int getRealPosition(int position) {
        return loop ? position % realCount : position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ImageHolder holder;
        // Only a new view gets the click listener, carrying the page number it was built for;
        // recycled views keep the listener they already have.
        if (view == null) {
            holder = new ImageHolder();
            holder.image = new ImageView(context);
            holder.image.setOnClickListener(new PagerClickListener(this, position));
            holder.image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            view = holder.image;
            view.setTag(holder);
        } else {
            holder = (ImageHolder) view.getTag();
        }

        ImageLoader.getInstance().displayImage(items.get(getRealPosition(position)).getLink(), holder.image);

        return view;
    }

    /**
     * @return the loop
     */
    public boolean isLoop() {
        return loop;
    }

    /**
     * @param loop the loop to set
     */
    public ImagePagerAdapter setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    private static class ImageHolder {
        ImageView image;
    }
}
