// Stand-in for jfeinstein10 SlidingMenu 1.3 (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu, in the fork that adds
// setBackgroundImage and setAboveCanvasTransformer): a FrameLayout with the menu behind and the content above, which is moved
// aside by the menu's width and back. Written from this app's calls only.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The menu pane is drawn behind and the content pane above it, and the content is shifted aside by
 * the menu's width. Unlike the library, showMenu, showContent and toggle jump straight to the end
 * position with no animated scroll.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    private final Pane behind = new Pane(true);
    private final Pane above = new Pane(false);
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private boolean slidingEnabled = true;
    private boolean fadeEnabled = true;
    private float fadeDegree;
    private float scrollScale;
    private float percentOpen;
    private boolean menuShowing;
    private float downX, downPercent;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The mode is stored but never read, so the menu always opens from the left. The library's
     * setMode throws IllegalStateException for any value other than LEFT, RIGHT or LEFT_RIGHT, and
     * this stub accepts any value.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    /** The width of content that stays visible beside the open menu. */
    public void setBehindOffsetRes(int resId) {
        ((LayoutParams) behind.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(resId);
        behind.requestLayout();
        applyOffset();
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
        behind.invalidate();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
        behind.invalidate();
    }

    public void setBehindScrollScale(float scale) {
        scrollScale = scale;
        applyOffset();
    }

    public void setBackgroundImage(int resId) {
        setBackgroundResource(resId);
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        behind.transformer = transformer;
        behind.invalidate();
    }

    public void setAboveCanvasTransformer(CanvasTransformer transformer) {
        above.transformer = transformer;
        above.invalidate();
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) showContent(); else showMenu();
    }

    public void showMenu() {
        moveTo(1);
    }

    public void showContent() {
        moveTo(0);
    }

    private void moveTo(float percent) {
        menuShowing = percent > 0.5f;
        percentOpen = percent;
        applyOffset();
    }

    private int menuWidth() {
        return getWidth() - ((LayoutParams) behind.getLayoutParams()).rightMargin;
    }

    private void applyOffset() {
        int width = Math.max(menuWidth(), 0);
        above.setTranslationX(percentOpen * width);
        behind.setTranslationX(-(1 - percentOpen) * width * scrollScale);
        behind.invalidate();
        above.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyOffset();
    }

    private boolean touchAllowed() {
        return slidingEnabled && (menuShowing || touchModeAbove != TOUCHMODE_NONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchAllowed()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downPercent = percentOpen;
                dragging = false;
                // while the menu is open, a touch on the moved-aside content belongs to the menu
                return menuShowing && ev.getX() >= above.getTranslationX();
            case MotionEvent.ACTION_MOVE:
                dragging = Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchAllowed()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragging = dragging || Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragging && menuWidth() > 0) {
                    percentOpen = Math.max(0, Math.min(1, downPercent + (ev.getX() - downX) / menuWidth()));
                    applyOffset();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) moveTo(Math.round(percentOpen));
                else if (menuShowing && downX >= above.getTranslationX()) showContent();
                break;
        }
        return true;
    }

    private class Pane extends FrameLayout {
        final boolean isBehind;
        CanvasTransformer transformer;

        Pane(boolean isBehind) {
            super(SlidingMenu.this.getContext());
            this.isBehind = isBehind;
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            canvas.save();
            if (transformer != null) transformer.transformCanvas(canvas, percentOpen);
            super.dispatchDraw(canvas);
            canvas.restore();
            if (isBehind && fadeEnabled && fadeDegree > 0) {
                canvas.drawColor(Color.argb((int) (255 * fadeDegree * (1 - percentOpen)), 0, 0, 0));
            }
        }
    }
}
