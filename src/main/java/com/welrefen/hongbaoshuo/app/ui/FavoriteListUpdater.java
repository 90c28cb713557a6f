package com.welrefen.hongbaoshuo.app.ui;

import com.welrefen.hongbaoshuo.app.adapter.HongbaoGridAdapter;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

class FavoriteListUpdater implements Runnable
	{
		final FavoriteListTask parent;

		FavoriteListUpdater(FavoriteListTask favoriteListTask)
		{
			parent=favoriteListTask;
		}

		@Override
		public void run()
		{
			if (parent.host.activity.adapter == null) {
				parent.host.activity.adapter =new HongbaoGridAdapter(parent.host.activity,
						parent.host.activity.items);
				parent.host.activity.refreshGridView.setAdapter(parent.host.activity.adapter);
				
			} else {
				parent.host.activity.adapter.setItems(parent.host.activity.items);
				LogUtils.log(HongBaoFavoriteDetailActivity.TAG, parent.host.activity.items.size() + "=========列表条数");
			}
			parent.host.activity.lastRequestTime=parent.host.activity.requestTime;
			
			if (!parent.host.activity.isFirstLoad && parent.host.action == HongBaoFavoriteDetailActivity.ACTION_REFRESH ||parent.host.action==HongBaoFavoriteDetailActivity.ACTION_LOAD_MORE )
			{
				parent.host.activity.finishRefresh();
			}

			if (parent.host.activity.isFirstLoad)
			{
				parent.host.activity.isFirstLoad = false;
			}
		}
	}
