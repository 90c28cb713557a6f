/*
 * Draws one dot per ViewPager page along the view's centre line, plus a filled dot for the current
 * page. setViewPager registers this view as the pager's listener. The page callbacks update
 * current, offset and scrollState, then invalidate. The filled dot sits at current plus offset,
 * and offset stays 0 in snap mode.
 */
package com.welrefen.hongbaoshuo.app.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** A row (or column) of dots, one per page of a ViewPager, with the current page's dot filled. */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    public static final int HORIZONTAL = 0;

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private float radius;
    private int orientation = HORIZONTAL, current, scrollState;
    private float offset;
    private boolean snap;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default radius is 3 dp in pixels, e.g. 9 px at density 3.
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(0x33ffffff);
        fillPaint.setColor(0xffffffff);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(0);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // setOnPageChangeListener holds a single listener, so this one takes the place of any set
        // earlier.
        pager.setOnPageChangeListener(this);
        current = pager.getCurrentItem();
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
        invalidate();
    }

    /** Width of a ring, in the fill color, drawn round every dot; 0 draws none. */
    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        strokePaint.setColor(color);
        invalidate();
    }

    /** true: the filled dot jumps when a page is selected; false: it slides along with the scroll. */
    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    private int count() {
        // Without a pager or an adapter the count is 0: onDraw returns early and onMeasure gives 1
        // px along, plus padding.
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) {
            return;
        }
        boolean horizontal = orientation == HORIZONTAL;
        float length = horizontal ? getWidth() : getHeight();
        float cross = horizontal ? getHeight() / 2f : getWidth() / 2f;
        float gap = 3 * radius;
        // Centres are 3 radii apart and the row is centred; e.g. width 100, radius 6, 4 pages: gap
        // 18, start (100 - 54) / 2 = 23, centres 23, 41, 59, 77.
        float start = (length - (count - 1) * gap) / 2;
        float stroke = strokePaint.getStrokeWidth();
        for (int i = 0; i < count; i++) {
            float c = start + i * gap;
            canvas.drawCircle(horizontal ? c : cross, horizontal ? cross : c, radius, pagePaint);
            if (stroke > 0) {
                // The ring is inset by half the stroke so its outer edge meets the dot's edge.
                canvas.drawCircle(horizontal ? c : cross, horizontal ? cross : c, radius - stroke / 2, strokePaint);
            }
        }
        // For example, current 1 and offset 0.5 put the filled dot midway between dots 1 and 2.
        float c = start + (current + (snap ? 0 : offset)) * gap;
        canvas.drawCircle(horizontal ? c : cross, horizontal ? cross : c, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = count();
        // Diameters plus one-radius gaps, plus 1; radius 6 and 4 pages give 48 + 18 + 1 = 67 px.
        int along = (int) Math.ceil(count * 2 * radius + Math.max(0, count - 1) * radius) + 1;
        int across = (int) Math.ceil(2 * radius) + 1;
        boolean horizontal = orientation == HORIZONTAL;
        int w = (horizontal ? along : across) + getPaddingLeft() + getPaddingRight();
        int h = (horizontal ? across : along) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!snap) {
            current = position;
            offset = positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // In slide mode a selection made during a scroll is left to onPageScrolled, which already
        // tracks the position.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            current = position;
            offset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Kept only for the check in onPageSelected.
        scrollState = state;
    }
}
