/*
 * Supplies banner pages to a ViewPager on top of RecyclingPagerAdapter. Each page is a full-size
 * ImageView that ImageLoader fills from the banner's ad link. A tap goes to BannerClickListener,
 * which opens the banner's page only while the network is up. With loop on and at least one
 * banner, the pager sees Integer.MAX_VALUE pages and getRealPosition wraps each one onto the list.
 * context and items are package-visible so the click listener can read them.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.model.Banner;
import com.welrefen.hongbaoshuo.app.util.ListUtils;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends RecyclingPagerAdapter {
    Context context;

    /**
     * The size of items, set in the constructor and in setItems.
     */
    private int realCount;
    private boolean loop;

    List<Banner> items;

    /**
     * Unlike setItems, the constructor keeps a null list as given.
     */
    public BannerPagerAdapter(Context context, List<Banner> items) {
        this.context = context;
        this.items = items;
        realCount = ListUtils.getSize(items);
        loop = false;
    }

    /**
     * A null list becomes an empty one. realCount is refreshed before notifyDataSetChanged, which
     * first moves live pages into the scrap pool.
     */
    public void setItems(List<Banner> items) {
        if (items == null) {
            items = new ArrayList<>(1);
        }
        this.items = items;
        realCount = ListUtils.getSize(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // In loop mode, with items, the pager reports Integer.MAX_VALUE pages so it can scroll on without end.
        return loop && realCount > 0 ? Integer.MAX_VALUE : ListUtils.getSize(items);
    }

    /**
     * With loop on and 3 banners, page 7 maps to 7 % 3 = 1. getCount reports the large count only
     * when realCount > 0.
     */
    private int getRealPosition(int position) {
        return loop ? position % realCount : position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        BannerImageHolder holder;
        if (view == null) {
            holder = new BannerImageHolder();
            holder.image = new ImageView(context);
            holder.image.setOnClickListener(new ImageClickListener(this, position));
            // The image fills the page in both directions.
            holder.image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            view = holder.image;
            view.setTag(holder);
        } else {
            holder = (BannerImageHolder) view.getTag();
        }

        ImageLoader.getInstance().displayImage(items.get(getRealPosition(position)).getAdLink(), holder.image);
        // Bound on every call with the real index, because a recycled view may have shown a
        // different banner before.
        holder.image.setOnClickListener(new BannerClickListener(this, getRealPosition(position)));

        return view;
    }

    private static class BannerImageHolder {

        ImageView image;

    }

    /**
     * Shows the no-internet toast and returns false when NetworkUtils reports no network;
     * BannerClickListener checks it before navigating.
     */
    protected boolean checkNetwork() {
        boolean connected = true;
        if (!NetworkUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.tip_no_internet);
            connected = false;
        }
        return connected;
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
    public BannerPagerAdapter setLoop(boolean loop) {
        // Returns this for chaining; it does not call notifyDataSetChanged itself.
        this.loop = loop;
        return this;
    }

    
}
