/*
 * Parses a subject JSON array into SubjectItem objects, saves them in the fragment's items,
 * replaces the cache file and posts LiveUpdateTask to the UI thread. items must be set before the
 * post because LiveUpdateTask reads it, and the file written is the cacheFileName that
 * LiveSubjectFragment.onCreateView loads from.
 */
package com.welrefen.hongbaoshuo.app.subject;

import com.welrefen.hongbaoshuo.app.model.FavoriteHelper;
import com.welrefen.hongbaoshuo.app.model.SubjectItem;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.ui.MainActivity;
import com.welrefen.hongbaoshuo.app.cache.FileCache;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

class LiveParseTask implements Runnable {
	final LiveResponseHandler handler;
	private final JSONArray array;
	private final int statusCode;
	private final Header[] headers;

	LiveParseTask(LiveResponseHandler handler, JSONArray array, int statusCode, Header[] headers) {
		this.handler = handler;
		this.array = array;
		this.statusCode = statusCode;
		this.headers = headers;
	}

	@Override
	public void run() {
		try {
			// A null array reaches onFailure below with a JSONArray argument, which selects the
			// overload inherited from JsonHttpResponseHandler rather than the JSONObject override.
			if (array != null) {
				LogUtils.log(LiveSubjectFragment.LOG_TAG, array.toString());
				FavoriteHelper data = new FavoriteHelper();
				ArrayList<SubjectItem> datas = new ArrayList<SubjectItem>();
				// If any element is not an object, getJSONObject throws JSONException and the
				// whole batch goes to onFailure with no change to items or the cache.
				for (int i = 0; i < array.length(); i++) {
					LogUtils.log(LiveSubjectFragment.LOG_TAG, this.handler.fragment.parseItem(array.getJSONObject(i)).toString());
					datas.add(this.handler.fragment.parseItem(array.getJSONObject(i)));
				}
				
				// An empty array gives size 0, so nothing is stored or shown and no failure is
				// reported.
				if (datas != null && datas.size() > 0) {
					data.setItems(datas);
					this.handler.fragment.items = data.getItems(); //更新列表数据

					File fileFavorite = this.handler.fragment.context.getFileStreamPath(LiveSubjectFragment.cacheFileName); //获取缓存的列表文件.
					if (fileFavorite != null && fileFavorite.exists()) {
						fileFavorite.delete(); //清除缓存文件
					}
					// The cast after this line requires the fragment's context to be a
					// MainActivity.
					FileCache.saveObject(this.handler.fragment.context, data, LiveSubjectFragment.cacheFileName);  //缓存新获取的文件
					
					((MainActivity) this.handler.fragment.context).runOnUiThread(new LiveUpdateTask(this));
					LogUtils.log(LiveSubjectFragment.LOG_TAG,"获取美食红包成功");
				}
				
				return;
			}
			this.handler.onFailure(statusCode, headers, new Throwable(), array);
		} catch (JSONException e) {
			this.handler.onFailure(statusCode, headers, e, array);
			e.printStackTrace();
		}
	}
}
