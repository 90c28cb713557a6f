/*
 * Shows one category of subjects in a grid, filled from a file cache when one exists and otherwise
 * from a network request. On a cache miss it calls ApiClient.getSubjects with
 * FunnyResponseHandler, whose FunnyParseTask fills items, rewrites the cache and posts
 * FunnyUpdateTask to build or refresh the adapter. On a cache hit it builds the adapter at once. A
 * click opens the chosen subject only while the network is available.
 */
package com.welrefen.hongbaoshuo.app.subject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.adapter.SubjectGridAdapter;
import com.welrefen.hongbaoshuo.app.cache.FileCache;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.model.FavoriteHelper;
import com.welrefen.hongbaoshuo.app.model.SubjectItem;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;

import java.util.List;

import org.json.JSONObject;

public class FunnySubjectFragment extends Fragment {
	public static final String LOG_TAG = FunnySubjectFragment.class.getSimpleName();
	
	private View rootView;
	public GridView gridView;
	SubjectGridAdapter adapter;
	private FrameLayout frameLayout;
	/**
	 * Taken from the container in onCreateView. The parse task uses it for cache file paths and
	 * casts it to MainActivity.
	 */
	Context context;
	/**
	 * Static, so every instance and FunnyParseTask share one name for both loading and saving the
	 * cache.
	 */
	public static String cacheFileName ="";  //主题缓存文件名
	/**
	 * Written by FunnyParseTask and read by clicks and FunnyUpdateTask. Its positions match the
	 * grid's positions.
	 */
	List<SubjectItem> items; 
	private SubjectItem parsedItem;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.activity_hongbao_grid1, container, false);
		
		// container must be non-null here. The receiver is registered with this context, and
		// onDestroy unregisters it through getActivity().
		context=container.getContext();
		IntentFilter filter = new IntentFilter("com.hongbaojun.SUBJECT_REFRESH");
    	context.registerReceiver(refreshReceiver, filter);
		
		gridView = (GridView) rootView.findViewById(R.id.subject_grid_funny);
		// A transparent selector hides the grid's press highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new FunnyItemClickListener());
		
		// Sent every time the view is created, before any cache or network load.
		context.sendBroadcast(new Intent("com.hongbaojun.SUBJECT_REFRESH_STATUS"));
		
		FavoriteHelper data = (FavoriteHelper) FileCache.loadObject(context, cacheFileName); //载缓存数据
		if(data == null){
			LogUtils.log(LOG_TAG,"======无缓存funny的数据");
			// The response arrives later at responseHandler. Until then the grid has no adapter
			// and items stays null.
			loadFromNetwork("", responseHandler);
		}else{
			items = data.getItems(); //获取缓存中的列表数据
			LogUtils.log(LOG_TAG,"======已有缓存funny的数据:"+items.toString());
			adapter = new SubjectGridAdapter(context, items);
			gridView.setAdapter(adapter);
		}
		
		return rootView;
	}
	
	public void  loadFromNetwork(String type, JsonHttpResponseHandler handler){
		requestSubjects(true, type, handler);
	}
	 
	private void requestSubjects(boolean clearCache, final String type, JsonHttpResponseHandler handler) {
		ApiClient.getSubjects(type, handler);
	}
	
	public JsonHttpResponseHandler responseHandler = new FunnyResponseHandler(this);
	
	/**
	 * Builds a fresh SubjectItem on each call from the id lookup and the name, in_turn, status and
	 * link keys. The most recent result is also kept in parsedItem.
	 */
	protected SubjectItem parseItem(JSONObject jsonObject) {
		parsedItem = new SubjectItem();
		parsedItem.setId(JsonUtils.getString(jsonObject, ""));
		parsedItem.setName(JsonUtils.getString(jsonObject, "name"));
		parsedItem.setInTurn(JsonUtils.getString(jsonObject, "in_turn"));
		parsedItem.setStatus(JsonUtils.getString(jsonObject, "status"));
		parsedItem.setLink(JsonUtils.getString(jsonObject, "link"));
		
		return parsedItem;
	}
	
	
	class FunnyItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// When offline, checkNetwork shows a toast and the click does nothing.
			if (checkNetwork()) {
				Navigator.openSubject(context, items.get(position).getId(), items.get(position).getName(),"");
			}
		}
	}
	
	private boolean checkNetwork() {
		if (!NetworkUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.tip_no_internet);
			return false;
		}
		return true;
	}
	
	private final BroadcastReceiver refreshReceiver = new FunnyRefreshReceiver(this);
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    getActivity().unregisterReceiver(refreshReceiver);
	}
}
