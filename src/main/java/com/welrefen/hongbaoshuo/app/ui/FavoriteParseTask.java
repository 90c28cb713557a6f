/*
 * Converts the JSON array of favorites into activity.favorites, calling activity.parseFavorite
 * once per element. FavoriteTemplateHandler submits this task to KJAsyncTask. After parsing, it
 * posts ShowFavoriteListRunnable to the UI thread if the list is non-empty, and
 * ShowEmptyFavoriteListRunnable if it is empty. A null array or a JSONException is sent to the
 * handler's onFailure with a null JSONObject.
 */
package com.welrefen.hongbaoshuo.app.ui;

import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FavoriteParseTask implements Runnable
{
    final FavoriteTemplateHandler handler;
    private final JSONArray response;
    private final int statusCode;
    private final Header[] headers;


    FavoriteParseTask(FavoriteTemplateHandler handler, JSONArray response, int statusCode, Header[] headers)
    {

        this.handler = handler;
        this.response = response;
        this.statusCode = statusCode;
        this.headers = headers;
    }

    @Override
    public void run()
    {
        try
        {
            if (response != null){
                LogUtils.info(HongBaoFavoriteActivity.TAG, response.toString());
                // The list is cleared before it is refilled, so each successful load replaces the
                // earlier favorites instead of adding to them.
                handler.activity.favorites.clear();
                for (int i = 0; i < response.length(); i++) {
                    LogUtils.info(HongBaoFavoriteActivity.TAG, handler.activity.parseFavorite(response.getJSONObject(i)).toString());
                    if (response.getJSONObject(i) != null) {
                        handler.activity.favorites.add(handler.activity.parseFavorite(response.getJSONObject(i)));
                    }
                }

                LogUtils.info(HongBaoFavoriteActivity.TAG, "hongBaoFavorites" + handler.activity.favorites);
                // If parsing leaves the list empty, for example after a zero-length array, the
                // empty view is shown instead of the list.
                if (handler.activity.favorites != null && handler.activity.favorites.size() > 0) {
                    // View changes go through runOnUiThread because this task runs through
                    // KJAsyncTask rather than in a UI callback.
                    handler.activity.runOnUiThread(new ShowFavoriteListRunnable(this));
                    LogUtils.info(HongBaoFavoriteActivity.TAG, "获取喜欢的红包模板成功");
                }else {
                    handler.activity.runOnUiThread(new ShowEmptyFavoriteListRunnable(this));
                }
            }else{
                // A JSONObject null, so that FavoriteTemplateHandler's onFailure shows its toast.
                handler.onFailure(statusCode, headers, new Throwable(), (JSONObject) null);
            }
        } catch (JSONException e) {
            // A JSONException from any element stops the loop. favorites keeps the elements added
            // before it, and neither view runnable is posted.
            handler.onFailure(statusCode, headers, e, (JSONObject) null);
            e.printStackTrace();
        }

    }
}
