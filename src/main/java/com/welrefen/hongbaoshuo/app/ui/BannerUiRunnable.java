package com.welrefen.hongbaoshuo.app.ui;

import com.welrefen.hongbaoshuo.app.adapter.BannerPagerAdapter;

class BannerUiRunnable implements Runnable {
    final com.welrefen.hongbaoshuo.app.ui.BannerParseRunnable parser;

    BannerUiRunnable(com.welrefen.hongbaoshuo.app.ui.BannerParseRunnable bannerparserunnable) {
        parser = bannerparserunnable;
    }

    public void run() {
        parser.handler.fragment.bannerPlaceholderView.setBackgroundDrawable(null);
        parser.handler.fragment.pagerPlaceholderView.setBackgroundDrawable(null);
        if(parser.handler.fragment.bannerAdapter == null) {
            parser.handler.fragment.bannerAdapter = new BannerPagerAdapter(parser.handler.fragment.context, parser.handler.fragment.bannerItems);
            parser.handler.fragment.bannerPager.setAdapter(parser.handler.fragment.bannerAdapter);
        } else {
            parser.handler.fragment.bannerAdapter.setItems(parser.handler.fragment.bannerItems);
        }
        parser.handler.fragment.onBannersUpdated();
        if(parser.handler.loadType == 2) {
            parser.handler.fragment.finishRefresh();
        }
    }
}
