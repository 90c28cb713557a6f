/*
 * Supplies the template pages for a ViewPager: each page shows a template image, its page number,
 * favorite count, price and a star. Pages for templates not yet favorited get a click listener
 * that, through requestFavorite, sends a favorite request whose handlers later update that page's
 * star and count. The page view itself is the key object the pager tracks. setItems replaces the
 * whole list and makes every page rebuild.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.api.HongBaoApi;
import com.welrefen.hongbaoshuo.app.model.HongBaoTemplate;
import com.welrefen.hongbaoshuo.app.util.FastClickGuard;
import com.welrefen.hongbaoshuo.app.util.ListUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class TemplatePagerAdapter extends PagerAdapter {
    protected static final String TAG = TemplatePagerAdapter.class.getSimpleName();
    /**
     * The favorite handlers cast this to HongBaoTempletActivity to reach its UI thread, so
     * favorite clicks need that activity here.
     */
    Context context;
    List<HongBaoTemplate> items;
    com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    /**
     * Cached size of items that getCount returns, so replace the list through setItems rather than
     * changing it in place.
     */
    private int count;

    /**
     * Leaves context and items null; count stays 0, so the pager asks for no pages.
     */
    public TemplatePagerAdapter() {
    }

    public TemplatePagerAdapter(Context context, List<HongBaoTemplate> items) {
        this.context = context;
        this.items = items;
        count = ListUtils.getSize(items);
        // Images show a default drawable while loading and are cached in memory and on disk.
        this.displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_template)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 修改模板集合
     * @param list 模板集合
     */
    public void setItems(List<HongBaoTemplate> list) {
        // A null list becomes an empty one, so count is 0 and no page is requested.
        if (list == null) list = new ArrayList<HongBaoTemplate>(1);
        this.items = list;
        count = list.size();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages made before setItems show the old templates, so the pager makes them again.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        System.out.println("pos:" + position);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; addView attaches it at the end of this method.
        View vContent = inflater.inflate(R.layout.item_hongbao_template, null);
        /**********点击收藏响应区域*******************/
        final RelativeLayout rlFavorite = (RelativeLayout) vContent.findViewById(R.id.rl_template_collection);
        //模板图片
        ImageView image = (ImageView) vContent.findViewById(R.id.templet_img);
        //收藏星标
        final ImageView favoriteView = (ImageView) vContent.findViewById(R.id.iv_template_favorite);
        //模板总价
        TextView tvHongbaoPrice = (TextView) vContent.findViewById(R.id.templet_hongbao_price);
        // 页码
        TextView tvPageNum = (TextView) vContent.findViewById(R.id.template_pagenum);
        //收藏数量
        final TextView countView = (TextView) vContent.findViewById(R.id.template_collection_num);

        //显示图片
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(items.get(position).getLink(), image, displayOptions);
        // Shown 1-based: position 2 of 10 reads "3  /  10 ".
        tvPageNum.setText(position + 1 + "  /  " + count + " ");
        countView.setText(items.get(position).getFavorite());
        // A price of "0" leaves the price blank; any other price shows the amount, for example "¥
        // 88".
        if ("0".equals(items.get(position).getPrice())) {
            tvHongbaoPrice.setText("");
        } else {
            tvHongbaoPrice.setText("¥ " + items.get(position).getAmount());
        }
        LogUtils.log(TAG, "getIs_favorite" + items.get(position).isFavorite());
        /**********收藏部分*****************/
        //已收藏
        if (items.get(position).isFavorite()) {
            LogUtils.log(TAG, "1111");
            // Favorited pages get no click listener, so tapping their star sends nothing.
            favoriteView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.collection_sel));
        } else {//未收藏
            // Only this branch attaches the listener that sends the favorite request.
            favoriteView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.collection_nor));
            LogUtils.log(TAG, "22222");
            //点击收藏
            rlFavorite.setOnClickListener(new FavoriteClickListener(this, position, favoriteView, countView));
        }
        LogUtils.log(TAG, items.get(position).getLink() + "==" + items.get(position).getAmount() + "==位置：" + position);
        // The returned object is the same view that is added, so isViewFromObject's identity check
        // matches it.
        container.addView(vContent);
        return vContent;
    }

    /**
     * 发送收藏模板的请求
     */
    final void requestFavorite(String template_id, final ImageView favoriteView, final TextView countView) {
        // Nothing is sent when offline, where a toast is shown, or when the fast-click guard
        // reports a repeat click.
        if (checkNetwork() && !FastClickGuard.isFastDoubleClick()) {
            LogUtils.log(TAG, "发送网络请求===========================");
            // 联网请求
            HongBaoApi.favoriteTemplate(template_id, new FavoriteResponseHandler(this, favoriteView, countView));
        }
    }

    private boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.tip_no_internet);
            return false;
        }
        return true;
    }

    /**
     * Called on the login-required error code: clears the local login first, then broadcasts the
     * user-change action through the context.
     */
    protected void notifyUserChange() {
        AppContext.getInstance().logout();
        Intent intent = new Intent("com.hongbaoshuo.action.USER_CHANGE");
        context.sendBroadcast(intent);
    }

}
