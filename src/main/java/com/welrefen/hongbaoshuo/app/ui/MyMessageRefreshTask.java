package com.welrefen.hongbaoshuo.app.ui;

/**
 * Only calls onRefreshComplete() on messageListView. No other activity state is touched.
 */
class MyMessageRefreshTask implements Runnable {
    final HongBaoMyMessageActivity activity;

    MyMessageRefreshTask(HongBaoMyMessageActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.messageListView.onRefreshComplete();
    }
}
