/*
 * Runs on the UI thread after BannerParseRunnable has replaced the fragment's banner list, and
 * binds that list to the banner pager. It clears the placeholder backgrounds, creates the adapter
 * on first use or else hands the existing adapter the new list, reconfigures the pager, and stops
 * the refresh indicator only for type 2 requests.
 */
package com.welrefen.hongbaoshuo.app.ui;

import com.welrefen.hongbaoshuo.app.adapter.BannerPagerAdapter;

class BannerUiRunnable implements Runnable {
    final com.welrefen.hongbaoshuo.app.ui.BannerParseRunnable parser;

    BannerUiRunnable(BannerParseRunnable parser) {
        this.parser = parser;
    }

    public void run() {
        parser.handler.fragment.bannerLayout.setBackgroundDrawable(null);
        parser.handler.fragment.defaultFunnyLayout.setBackgroundDrawable(null);
        if(parser.handler.fragment.bannerAdapter == null) {
            parser.handler.fragment.bannerAdapter = new BannerPagerAdapter(parser.handler.fragment.context, parser.handler.fragment.banners);
            parser.handler.fragment.bannerPager.setAdapter(parser.handler.fragment.bannerAdapter);
        } else {
            parser.handler.fragment.bannerAdapter.setItems(parser.handler.fragment.banners);
        }
        parser.handler.fragment.setupBannerPager();
        // Type 2 is the only handler type that hides the refresh indicator here; other types leave
        // it to their own path.
        if(parser.handler.type == 2) {
            parser.handler.fragment.hideRefresh();
        }
    }
}
