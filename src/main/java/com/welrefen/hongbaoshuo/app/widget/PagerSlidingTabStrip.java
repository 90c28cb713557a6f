/*
 * Keeps a row of tabs in step with a ViewPager through its page-change callbacks. position and
 * offset record where the pager is, onPageScrolled keeps the current tab centred, and onDraw
 * paints the underline between that tab and the next in proportion to offset. A tap goes the other
 * way, selecting the page at the tab's index.
 */
package com.welrefen.hongbaoshuo.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.welrefen.hongbaoshuo.app.R;

/**
 * A row of tab views bound to a ViewPager: a tap on a tab shows its page, and the selected tab
 * is marked (setSelected) and underlined, following the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private final float indicatorHeight;
    private ViewPager pager;
    private int position;
    private float offset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the row to at least the strip's width, and clearing
        // will-not-draw lets onDraw run for the underline.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        paint.setColor(getResources().getColor(R.color.bg_headbar));
        indicatorHeight = 3 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Replaces any page-change listener set on the pager earlier, then marks the pager's
        // current tab.
        pager.setOnPageChangeListener(this);
        onPageSelected(pager.getCurrentItem());
    }

    public void addTab(View tabView) {
        tabView.setOnClickListener(this);
        // Wrap-content width with weight 1 lets tabs share spare width when they fit and scroll
        // when they do not.
        tabs.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        tabView.setSelected(tabs.getChildCount() - 1 == position);
    }

    public void removeTab(int index, int count) {
        tabs.removeViews(index, count);
        invalidate();
    }

    public void removeAllTabs() {
        tabs.removeAllViews();
        invalidate();
    }

    @Override
    public void onClick(View v) {
        if (pager != null) {
            pager.setCurrentItem(tabs.indexOfChild(v));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Centres the point being scrolled to: a tab at left 300, width 100, offset 0.5 in a
            // strip 500 wide gives 300 + 50 - 200 = 150.
            scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
        this.position = position;
        // Offset is cleared so the underline sits fully under the selected tab until the next
        // scroll callback.
        offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(position);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft(), right = tab.getRight();
        View next = tabs.getChildAt(position + 1);
        // The underline slides toward the next tab: tabs at 0..100 and 100..220 with offset 0.25
        // give an underline from 25 to 130.
        if (next != null && offset > 0) {
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
    }
}
