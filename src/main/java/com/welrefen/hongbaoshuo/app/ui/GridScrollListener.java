package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GridScrollListener implements android.widget.AbsListView.OnScrollListener {
    final com.welrefen.hongbaoshuo.app.ui.GridScrollAttachRunnable parent;

    GridScrollListener(com.welrefen.hongbaoshuo.app.ui.GridScrollAttachRunnable gridscrollattachrunnable) {
        parent = gridscrollattachrunnable;
    }

    public void onScroll(AbsListView abslistview, int state, int i, int j) {
        try {
            View view = abslistview.getChildAt(0);
            if(view != null) {
                int ai[] = new int[2];
                view.getLocationOnScreen(ai);
                int k = ai[1];
                abslistview.getLocationOnScreen(ai);
                if(state != 0) {
                    parent.receiver.fragment.refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                } else if(k >= ai[1] + abslistview.getPaddingTop()) {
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

    public void onScrollStateChanged(AbsListView abslistview, int i) {
    }
}
