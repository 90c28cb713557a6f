/*
 * Holds pager page views taken off screen so RecyclingPagerAdapter can reuse them, keyed by page
 * position in one SparseArray per view type. setViewTypeCount must run before any other call,
 * because the scrap arrays exist only after it. A view comes back by exact position when possible;
 * otherwise the entry with the highest key is handed out.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class RecycleBin {
    private SparseArray<View>[] scrapViews;
    private int viewTypeCount;
    private SparseArray<View> typeScrap;

    /**
     * Views tracked as on screen, with their types at the same index; the array length caps how
     * many scraps trimScrapViews keeps per type.
     */
    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];

    /**
     * Throws for a count below 1. Each call builds fresh, empty scrap arrays, dropping any views
     * already pooled.
     */
    public void setViewTypeCount(int count) {
        if (count < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }

        @SuppressWarnings("unchecked")
        SparseArray<View>[] scrap = new SparseArray[count];
        for (int i = 0; i < count; i++) {
            scrap[i] = new SparseArray<View>();
        }

        viewTypeCount = count;
        typeScrap = scrap[0];
        scrapViews = scrap;
    }

    /**
     * Negative types, such as INVALID_VIEW_TYPE of -1, are never pooled.
     */
    protected boolean shouldRecycleViewType(int viewType) {
        return viewType >= 0;
    }

    /**
     * When there are several types, an out-of-range type returns null, so the caller builds a new
     * view.
     */
    View getScrapView(int position, int viewType) {
        if (viewTypeCount == 1) {
            return retrieveFromScrap(typeScrap, position);
        } else if (viewType >= 0 && viewType < scrapViews.length) {
            return retrieveFromScrap(scrapViews[viewType], position);
        }
        return null;
    }

    // 回收views
    void addScrapView(View scrap, int position, int viewType) {
        // A view already stored at the same position and type is replaced.
        if (viewTypeCount == 1) {
            typeScrap.put(position, scrap);
        } else {
            scrapViews[viewType].put(position, scrap);
        }

        // View.setAccessibilityDelegate exists from API level 14, so the delegate is cleared only
        // from that level on.
        if (Build.VERSION.SDK_INT >= 14) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    // 主要在notifyDataSetChanged在pagerAdapter中执行
    void scrapActiveViews() {
        final View[] activeViews = this.activeViews;

        final int[] activeViewTypes = this.activeViewTypes;
        final boolean multipleScraps = viewTypeCount > 1;
        SparseArray<View> scrapViews = typeScrap;
        final int count = activeViews.length;

        // Each active slot is cleared and its type set to -1 before the recycle check, so skipped
        // views are dropped rather than kept active.
        for (int i = count - 1; i >= 0; i--) {
            final View victim = activeViews[i];

            if (victim != null) {
                int whichScrap = activeViewTypes[i];

                activeViews[i] = null;
                activeViewTypes[i] = -1;

                if (!shouldRecycleViewType(whichScrap)) {
                    continue;
                }

                if (multipleScraps) {
                    scrapViews = this.scrapViews[whichScrap];
                }

                scrapViews.put(i, victim);

                if (Build.VERSION.SDK_INT >= 14) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }

        trimScrapViews();
    }

    private void trimScrapViews() {
        final View[] activeViews = this.activeViews;

        final int len = activeViews.length;
        final int typeCount = viewTypeCount;
        SparseArray<View>[] scrapViews = this.scrapViews;

        for (int i = 0; i < typeCount; i++) {
            SparseArray<View> scraps = scrapViews[i];
            final int size = scraps.size();
            // Each type keeps at most len scraps. With 5 scraps and len 2, extras is 3 and the
            // entries at indices 4, 3 and 2 go; zero or negative extras removes nothing.
            final int extras = size - len;//extras 大于0 的case

            for (int j = 0, index = size - 1; j < extras; j++, index--) {
                scraps.remove(scraps.keyAt(index));
            }
        }
    }

    /**
     * SparseArray keeps keys sorted, so with keys 1, 4 and 6 a request for 4 returns that view,
     * while a request for 5 gets the view at key 6. Each returned view is removed from the pool.
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                int key = scrapViews.keyAt(i);
                View view = scrapViews.get(key);
                if (key == position) {
                    scrapViews.remove(key);
                    return view;
                }
            }

            final int index = size - 1;
            final View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        } else {
            return null;
        }
    }
}
