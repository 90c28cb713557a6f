package com.welrefen.hongbaoshuo.app.ui;

import java.util.ArrayList;

import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FavoriteListTask  implements  Runnable 
	{
		final HongBaoFavoriteDetailActivity.FavoriteLoadHandler host;
		FavoriteListTask(
				HongBaoFavoriteDetailActivity.FavoriteLoadHandler favoriteLoadHandler,
				JSONObject response, int statusCode, Header[] headers) {
			host=favoriteLoadHandler;
			this.response=response;
			this.statusCode=statusCode;
			this.headers=headers;
		}
		private final JSONObject response;
		private final int statusCode;
		private final Header[] headers;
		
		@Override
		public void run() {
			try {
				if (response == null) {
					return;
				}
				LogUtils.log(HongBaoFavoriteDetailActivity.TAG,response.toString());
				JSONArray items = response.getJSONArray("data");
				host.activity.totalPages = JsonUtils.getInt(response, "pages");
					
				// 重置列表
				if (host.action == HongBaoFavoriteDetailActivity.ACTION_FIRST_LOAD || host.action == HongBaoFavoriteDetailActivity.ACTION_REFRESH) {
					host.activity.items=new ArrayList<>();
					host.activity.page = 1;
			    }  else if (host.action==HongBaoFavoriteDetailActivity.ACTION_LOAD_MORE){						
						
						LogUtils.log(HongBaoFavoriteDetailActivity.TAG,(host.activity.page)+"===mPage====");
					
					}
				for (int i = 0; i < items.length(); i++) {
 					LogUtils.log(HongBaoFavoriteDetailActivity.TAG,host.activity.parseItem(items.getJSONObject(i)).toString());
 					host.activity.items.add(host.activity.parseItem(items.getJSONObject(i)));
				}
				LogUtils.log(HongBaoFavoriteDetailActivity.TAG,"favoriteDatas"+String.valueOf(host.activity.items));
				
					if (host.activity.items!= null)
					{
						// 更新ListView
						host.activity.runOnUiThread(new FavoriteListUpdater(this));
						LogUtils.log(HongBaoFavoriteDetailActivity.TAG,"获取消息列表成功");
					}
					else 
					{
						//没有数据
						host.onFailure(statusCode, headers, new Throwable(), response);
					}
				
			} catch (JSONException e) {
				host.onFailure(statusCode, headers, e, response);
				e.printStackTrace();
			}
		}
		
	}
