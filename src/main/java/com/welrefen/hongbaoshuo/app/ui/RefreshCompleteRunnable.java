/*
 * Ends the pull-to-refresh animation on the fragment's refreshLayout. It is wrapped as a Runnable
 * so it can be posted for later instead of being called inline.
 */
package com.welrefen.hongbaoshuo.app.ui;

class RefreshCompleteRunnable implements Runnable {

    final ContentFragment fragment;

    RefreshCompleteRunnable(ContentFragment contentFragment) {
        fragment = contentFragment;
    }

    public void run() {
        fragment.refreshLayout.onRefreshComplete();
    }
}
