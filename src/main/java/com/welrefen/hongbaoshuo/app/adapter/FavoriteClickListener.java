/*
 * Click listener for a pager page's favorite area; it keeps the adapter, the page's position and
 * the star and count views, and on click hands them to the adapter's favorite request.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.model.HongBaoTemplate;

/**
 * 收藏模板的点击事件
 *
 */
class FavoriteClickListener implements View.OnClickListener {
    final TemplatePagerAdapter adapter;
    private final int position;
    private final ImageView favoriteView;
    private final TextView countView;

    FavoriteClickListener(TemplatePagerAdapter adapter, int position, ImageView favoriteView, TextView countView) {
        this.adapter = adapter;
        this.position = position;
        this.favoriteView = favoriteView;
        this.countView = countView;
    }

    @Override
    public void onClick(View view) {
        // 发送网络请求
        HongBaoTemplate item = adapter.items.get(position);
        // The item is looked up at click time by the stored index, so it is whatever the adapter's
        // list holds at that index when tapped.
        adapter.requestFavorite(item.getId(), favoriteView, countView);

    }
}
