/*
 * Enables pull-to-refresh on the fragment's refreshLayout only while the first grid is scrolled
 * fully to its top, and disables it otherwise. It keeps the grid's first child in
 * fragment.firstView and compares that child's on-screen top with the grid's top plus its top
 * padding.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.util.Log;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FirstItemScrollListener implements android.widget.AbsListView.OnScrollListener
{

    final ContentFragment fragment;

    FirstItemScrollListener(ContentFragment contentFragment)
    {
        fragment = contentFragment;
    }

    public void onScroll(AbsListView grid, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        try
        {
            // With no children getChildAt returns null, the next call throws, and the catch leaves
            // the refresh mode unchanged.
            fragment.firstView = grid.getChildAt(0);
            int location[] = new int[2];
            fragment.firstView.getLocationOnScreen(location);
            int childTop = location[1];
            // The same array is reused for the grid's position, so the child's top is saved in
            // childTop before it is overwritten.
            grid.getLocationOnScreen(location);
            if(firstVisibleItem != 0)
            {
                fragment.refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
            } else
            if(childTop >= location[1] + grid.getPaddingTop())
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

    public void onScrollStateChanged(AbsListView grid, int scrollState)
    {
    }
}
