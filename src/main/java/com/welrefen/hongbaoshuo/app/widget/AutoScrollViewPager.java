package com.welrefen.hongbaoshuo.app.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that moves to the next page every interval ms while started; a touch pauses it
 * until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    /** What a drag past the first or last page does: nothing, or jump to the other end. */
    public static final int SLIDE_BORDER_MODE_NONE = 0, SLIDE_BORDER_MODE_CYCLE = 1;

    private long interval = 1500;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean cycle = true, borderAnimation = true, running, pausedByTouch;
    private float downX;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    /** Whether auto scrolling goes on from the last page to the first. */
    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    /** Whether the jump from the last page to the first is animated. */
    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    public void startAutoScroll() {
        running = true;
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        running = false;
        removeCallbacks(scrollTask);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next < count) {
            setCurrentItem(next, true);
        } else if (cycle) {
            setCurrentItem(0, borderAnimation);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            if (running) {
                stopAutoScroll();
                pausedByTouch = true;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (pausedByTouch) {
                pausedByTouch = false;
                startAutoScroll();
            }
        } else if (action == MotionEvent.ACTION_MOVE && slideBorderMode == SLIDE_BORDER_MODE_CYCLE && getAdapter() != null) {
            int count = getAdapter().getCount(), current = getCurrentItem();
            if (count > 1 && current == 0 && ev.getX() > downX) {
                setCurrentItem(count - 1, borderAnimation);
            } else if (count > 1 && current == count - 1 && ev.getX() < downX) {
                setCurrentItem(0, borderAnimation);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
