package com.welrefen.hongbaoshuo.app.ui;

/**
 * Only calls onRefreshComplete() on messageListView. No other activity state is touched.
 */
class MyMessageRefreshTask implements Runnable {
    final HongBaoMyMessageActivity activity;

    MyMessageRefreshTask(HongBaoMyMessageActivity hongbaomymessageactivity) {
        activity = hongbaomymessageactivity;
    }

    public void run() {
        activity.messageListView.onRefreshComplete();
    }
}
