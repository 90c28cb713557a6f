package com.welrefen.hongbaoshuo.app.ui;

class BannerLoadRunnable implements Runnable {
    final com.welrefen.hongbaoshuo.app.ui.ContentFragment.BannerResponseHandler handler;

    BannerLoadRunnable(com.welrefen.hongbaoshuo.app.ui.ContentFragment.BannerResponseHandler bannerresponsehandler) {
        handler = bannerresponsehandler;
    }

    public void run() {
        if(handler.type == 2) {
            handler.fragment.hideRefresh();
        }
    }
}
