/*
 * Reads the "data" array of the reply, parses each entry with activity.parseHongBao and appends it
 * to activity.hongBaos. GetHongBaoListHandler runs this task through KJAsyncTask. It then posts
 * ShowHongBaoListRunnable or ShowEmptyHongBaoListRunnable to the UI thread, depending on whether
 * the list is non-empty. A null reply, a missing "data" array or any JSONException goes to the
 * handler's onFailure with the original reply.
 */
package com.welrefen.hongbaoshuo.app.ui;

import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HongBaoListParseTask implements Runnable
{
    final GetHongBaoListHandler handler;
    private final JSONObject response;
    private final int statusCode;
    private final Header[] headers;

    HongBaoListParseTask(GetHongBaoListHandler handler, JSONObject response, int statusCode, Header[] headers)
    {
        this.handler = handler;
        this.response = response;
        this.statusCode = statusCode;
        this.headers = headers;
    }

    @Override
    public void run() {
        try {
            if (response != null){
                LogUtils.info(GetHongBaoActivity.TAG, response.toString());

                // getJSONArray throws JSONException when "data" is absent, so such a reply takes
                // the catch path.
                JSONArray jsonArray = response.getJSONArray("data");
                // Unlike FavoriteParseTask, this does not clear hongBaos first, so each run
                // appends to the items already in the list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    LogUtils.info(GetHongBaoActivity.TAG, handler.activity.parseHongBao(jsonArray.getJSONObject(i)).toString());
                    if (jsonArray.getJSONObject(i) != null) {
                        handler.activity.hongBaos.add(handler.activity.parseHongBao(jsonArray.getJSONObject(i)));
                    }
                }

                LogUtils.info(GetHongBaoActivity.TAG, "hongBaoContents" + handler.activity.hongBaos);
                // Because the list is not cleared, a reply with an empty "data" array still shows
                // the list if earlier items remain.
                if (handler.activity.hongBaos != null && handler.activity.hongBaos.size() > 0) {
                    handler.activity.runOnUiThread(new ShowHongBaoListRunnable(this));
                    LogUtils.info(GetHongBaoActivity.TAG, "获取未拆红包列表成功");
                }else {
                    handler.activity.runOnUiThread(new ShowEmptyHongBaoListRunnable(this));
                }
            }else{
                handler.onFailure(statusCode, headers, new Throwable(), response);
            }
        } catch (JSONException e) {
            // Passing the original response lets onFailure read "code", so a CODE_40010 body still
            // leads to logout.
            handler.onFailure(statusCode, headers, e, response);
            e.printStackTrace();
        }
    }
}
