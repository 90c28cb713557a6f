/*
 * Turns a template-list response into the activity's templets list, reaching the activity through
 * the owning TempletResponseHandler. Each element of the data array is parsed with parseTemplet.
 * Only if at least one template results is a TempletPagerUpdater posted to the UI thread to
 * rebuild the pager. A null response or a JSON error is reported through the handler's onFailure.
 */
package com.welrefen.hongbaoshuo.app.ui;

import java.util.ArrayList;

import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TempletListParser implements Runnable {

	final TempletResponseHandler handler;
	private final JSONObject response;
	 private final int statusCode;
	 private final Header[] headers;
	
	TempletListParser(TempletResponseHandler handler, JSONObject response, int statusCode, Header[] headers) {
		this.handler = handler;
		this.response = response;
		this.statusCode = statusCode;
		this.headers = headers;
	}

	@Override
	public void run() {
		
		try {
			 if (response != null) {
                LogUtils.log(HongBaoTempletActivity.TAG, response.toString());
                JSONArray jsonArray = response.getJSONArray("data");
                // templets is replaced with a new list before parsing starts. A JSON error partway
                // through therefore leaves the activity holding only the templates parsed so far.
                handler.activity.templets = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                	LogUtils.log(HongBaoTempletActivity.TAG, handler.activity.parseTemplet(jsonArray.getJSONObject(i)).toString());
                    handler.activity.templets.add(handler.activity.parseTemplet(jsonArray.getJSONObject(i)));
                }

                // An empty data array posts no pager update, so the pager is left untouched.
                if (handler.activity.templets != null && handler.activity.templets.size() > 0) {
                	// runOnUiThread keeps the pager changes on the UI thread, whichever thread
                	// runs this parser.
                	handler.activity.runOnUiThread(new TempletPagerUpdater(this));
                    LogUtils.log(HongBaoTempletActivity.TAG, "获取趣味红包的模板成功");
                }
            } else {
                handler.onFailure(statusCode, headers, new Throwable(), response);
            }
		} catch (JSONException e) {
			 handler.onFailure(statusCode, headers, e, response);
			e.printStackTrace();
		}
	}

	
}
