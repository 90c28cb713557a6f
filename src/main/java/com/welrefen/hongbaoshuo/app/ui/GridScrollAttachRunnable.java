/*
 * Attaches a GridScrollListener to the funny grid on the first page of the fragment's tab pager,
 * and does so once. funnyGridListenerPending gates the work and is cleared only after the grid is
 * found and the listener is set, so a run that finds no grid leaves the flag set and a later run
 * can try again.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.widget.GridView;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

class GridScrollAttachRunnable implements Runnable {
    final ContentFragment.ContentBroadcastReceiver receiver;

    GridScrollAttachRunnable(ContentFragment.ContentBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    public void run() {
        if(!receiver.fragment.funnyGridListenerPending) {
            LogUtils.log("ContentFragment", "=======非首次收到广播不再监听======");
        } else {
            // Depends on the pager having a first child. The grid is found by id inside that page,
            // not across the whole fragment.
            receiver.fragment.funnyGrid = (GridView)receiver.fragment.tabPager.getChildAt(0).findViewById(R.id.subject_grid_funny);
            if(receiver.fragment.funnyGrid == null) {
                LogUtils.log("ContentFragment", "=======funnyGridView为null======");
            } else {
                receiver.fragment.funnyGrid.setOnScrollListener(new GridScrollListener(this));
                receiver.fragment.funnyGrid.requestLayout(); // judge the position again once the layout has settled
                receiver.fragment.funnyGridListenerPending = false;
            }
        }
    }
}
