/*
 * Hides the handler's fragment refresh indicator only when the handler's type is 2; any other type
 * does nothing.
 */
package com.welrefen.hongbaoshuo.app.ui;

class BannerFailureRunnable implements Runnable {
    final ContentFragment.BannerResponseHandler handler;

    BannerFailureRunnable(ContentFragment.BannerResponseHandler handler) {
        this.handler = handler;
    }

    public void run() {
        if(handler.type == 2) {
            handler.fragment.hideRefresh();
        }
    }
}
