/*
 * Handles a tap on one banner page: if the adapter's network check passes, it reads the banner at
 * its stored position and passes that banner's subject id, name, an empty string, detail link and
 * button link to Navigator.openActivityPage.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.view.View;

import com.welrefen.hongbaoshuo.app.util.Navigator;

final class BannerClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    private final int position;

    BannerClickListener(BannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The stored position is already the real list index, so it stays valid in loop mode.
        if (adapter.checkNetwork()) {
            Navigator.openActivityPage(adapter.context, adapter.items.get(position).getSubjectId(), adapter.items.get(position).getBannerName(), "", adapter.items.get(position).getDetailLink(), adapter.items.get(position).getBtnLink());
        }
    }
}
