/*
 * Wraps any adapter in CycleAdapter, which maps pager pages to data pages. A scroll-state listener
 * waits for a scroll to settle on a copy at either end, then jumps without animation to the
 * matching real page. setAdapter opens on page 1, the first real page.
 */
package com.welrefen.hongbaoshuo.app.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager that wraps around. The adapter's n pages are shown as pages 1..n, with a copy of
 * the last page at 0 and of the first at n + 1; when a scroll ends on a copy the pager jumps to
 * the real page. So getCurrentItem()/setCurrentItem() count from 1: data index i is page i + 1.
 */
public class CycleViewPager extends ViewPager {

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setOnPageChangeListener holds a single listener, so a later call on this pager replaces
        // this one and the wrap-around jumps stop.
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                PagerAdapter adapter = getAdapter();
                if (state != SCROLL_STATE_IDLE || adapter == null) {
                    return;
                }
                // With n data pages the pager has n + 2, so last is n + 1. Example n = 3: settling
                // on 0 jumps to 3, the real last page, and settling on 4 jumps to 1.
                int last = adapter.getCount() - 1, current = getCurrentItem();
                if (current == 0) {
                    setCurrentItem(last - 1, false);
                } else if (current == last) {
                    setCurrentItem(1, false);
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new CycleAdapter(adapter));
        if (adapter != null && adapter.getCount() > 0) {
            setCurrentItem(1, false);
        }
    }

    private static class CycleAdapter extends PagerAdapter {
        private final PagerAdapter inner;

        CycleAdapter(PagerAdapter inner) {
            this.inner = inner;
        }

        private int real(int position) {
            int n = inner.getCount();
            // Adding n before the second modulo keeps the result non-negative for page 0. Example
            // n = 3: page 0 gives 2, pages 1 to 3 give 0 to 2, and page 4 gives 0.
            return ((position - 1) % n + n) % n;
        }

        @Override
        public int getCount() {
            int n = inner.getCount();
            // An empty inner adapter stays empty instead of gaining two copies of nothing.
            return n == 0 ? 0 : n + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return inner.instantiateItem(container, real(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            inner.destroyItem(container, real(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            inner.setPrimaryItem(container, real(position), object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            inner.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            inner.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return inner.isViewFromObject(view, object);
        }
    }
}
