/*
 * Applies the same top-of-grid test as the numbered scroll listeners to the funny grid that
 * GridScrollAttachRunnable attaches it to, reaching refreshLayout through that runnable's receiver
 * and fragment. Pulling is enabled only when item 0 is visible and its top is not above the grid's
 * padded top. An empty grid is skipped by the null check, and no view is stored on the fragment.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GridScrollListener implements android.widget.AbsListView.OnScrollListener {
    final com.welrefen.hongbaoshuo.app.ui.GridScrollAttachRunnable parent;

    GridScrollListener(GridScrollAttachRunnable parent) {
        this.parent = parent;
    }

    public void onScroll(AbsListView grid, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            View view = grid.getChildAt(0);
            if(view != null) {
                int location[] = new int[2];
                view.getLocationOnScreen(location);
                int childTop = location[1];
                // The array now holds the grid's own position; childTop was saved first because
                // this call overwrites it.
                grid.getLocationOnScreen(location);
                // Any first visible position past 0 means rows above are scrolled off, so pulling
                // stays disabled whatever the pixel positions.
                if(firstVisibleItem != 0) {
                    parent.receiver.fragment.refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                } else if(childTop >= location[1] + grid.getPaddingTop()) {
                    Log.e("log", "\u6ED1\u5230\u9876\u90E8");
                    parent.receiver.fragment.refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    parent.receiver.fragment.refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    public void onScrollStateChanged(AbsListView grid, int scrollState) {
    }
}
