/*
 * Tap handler that BannerPagerAdapter creates for a newly built page view; on click it only writes
 * its stored position to the info log under the tag TAG.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.util.Log;
import android.view.View;

final class ImageClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    private final int position;

    ImageClickListener(BannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Log.i("TAG", "position " + position);
    }
}
