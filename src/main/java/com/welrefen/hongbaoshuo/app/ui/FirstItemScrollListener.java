package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FirstItemScrollListener implements android.widget.AbsListView.OnScrollListener
{

    final ContentFragment fragment;

    FirstItemScrollListener(ContentFragment contentfragment)
    {
        fragment = contentfragment;
    }

    public void onScroll(AbsListView abslistview, int state, int i, int j)
    {
        try
        {
            fragment.firstView = abslistview.getChildAt(0);
            int ai[] = new int[2];
            fragment.firstView.getLocationOnScreen(ai);
            int k = ai[1];
            abslistview.getLocationOnScreen(ai);
            if(state != 0)
            {
                fragment.refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
            } else
            if(k >= ai[1] + abslistview.getPaddingTop())
            {
                Log.e("log", "\u6ED1\u5230\u9876\u90E8");
                fragment.refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else
            {
                fragment.refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }
}
