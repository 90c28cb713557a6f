/*
 * Turns a banner JSON array into Banner objects off the UI thread, swaps them into the owning
 * ContentFragment's list, rewrites the on-disk cache, then posts BannerUiRunnable to the
 * MainActivity UI thread to rebind the pager. A null array or a JSONException goes back to the
 * handler's onFailure, with the status code and headers captured at construction.
 */
package com.welrefen.hongbaoshuo.app.ui;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

import com.welrefen.hongbaoshuo.app.model.Banner;
import com.welrefen.hongbaoshuo.app.model.BannerList;
import com.welrefen.hongbaoshuo.app.cache.FileCache;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

class BannerParseRunnable implements Runnable {
    /**
     * Package-visible so BannerUiRunnable can reach the fragment and the request type through this
     * runnable.
     */
    final com.welrefen.hongbaoshuo.app.ui.ContentFragment.BannerResponseHandler handler;
    private final JSONArray jsonArray;

    BannerParseRunnable(ContentFragment.BannerResponseHandler handler, JSONArray jsonArray, int statusCode, Header headers[]) {
        this.handler = handler;
        this.jsonArray = jsonArray;
        this.statusCode = statusCode;
        this.headers = headers;
    }

    private final int statusCode;
    private final Header headers[];

    public void run() {
        try {
            if(jsonArray != null) {
                LogUtils.log("ContentFragment", (new StringBuilder("==onSuccess======")).append(jsonArray.toString()).toString());
                BannerList bannerlist = new BannerList();
                ArrayList<Banner> items = new ArrayList<>();
                // Every element must be a JSON object. Otherwise getJSONObject throws
                // JSONException, which abandons the whole batch and leaves the fragment's banners
                // and cache as they were.
                for(int i = 0; i < jsonArray.length(); i++) {
                    LogUtils.log("ContentFragment", handler.fragment.parseBanner(jsonArray.getJSONObject(i)).toString());
                    items.add(handler.fragment.parseBanner(jsonArray.getJSONObject(i)));
                }

                // An empty array leaves the current banners and cache in place and does not call
                // onFailure, so zero banners is not reported as an error.
                if(items != null && items.size() > 0) {
                    bannerlist.setBanners(items);
                    handler.fragment.banners.clear();
                    handler.fragment.banners = bannerlist.getItems();
                    // The existing cache file under bannerCacheKey is removed before FileCache
                    // writes the new list under the same key.
                    handler.fragment.context.getFileStreamPath(ContentFragment.bannerCacheKey).delete();
                    FileCache.saveObject(handler.fragment.viewContext, bannerlist, ContentFragment.bannerCacheKey);
                    LogUtils.log("ContentFragment", (new StringBuilder(String.valueOf(handler.fragment.banners.size()))).append("+++++++++++++++++-=====").toString());
                    ((MainActivity)handler.fragment.context).runOnUiThread(new BannerUiRunnable(this));
                    LogUtils.log("ContentFragment", "获取banner成功");
                }
            } else {
                // There is no parse error to pass on, so a bare Throwable with no message stands
                // for the null body.
                handler.onFailure(statusCode, headers, new Throwable(), jsonArray);
            }
        } catch(JSONException e) {
            handler.onFailure(statusCode, headers, e, jsonArray);
            e.printStackTrace();
        }
    }
}
