/*
 * Runs through runOnUiThread once TempletListParser has filled the activity's templets. It builds
 * a TemplatePagerAdapter over that list, sets it on templetPager, and moves the pager to the page
 * that matches templetId.
 */
package com.welrefen.hongbaoshuo.app.ui;

import com.welrefen.hongbaoshuo.app.adapter.TemplatePagerAdapter;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

class TempletPagerUpdater implements Runnable {

	final TempletListParser task;

	TempletPagerUpdater(TempletListParser task) {
		this.task = task;
	}

	@Override
	public void run() {

		task.handler.activity.templetAdapter = new TemplatePagerAdapter(
				task.handler.activity, task.handler.activity.templets);
		// The offscreen limit equals the template count, so created pages are kept alive. For
		// example, 5 templates keep up to 5 pages on each side of the current one.
		task.handler.activity.templetPager
				.setOffscreenPageLimit(task.handler.activity.templets.size());
		task.handler.activity.templetPager
				.setAdapter(task.handler.activity.templetAdapter);
		LogUtils.log(HongBaoTempletActivity.TAG, "=======id======"
				+ task.handler.activity.templetId);
		// The first template whose id equals templetId selects the page. If none matches, the
		// pager stays where setAdapter left it.
		for (int j = 0; j < task.handler.activity.templets.size(); j++) {

			if (task.handler.activity.templetId
					.equals(task.handler.activity.templets.get(j).getId())) {

				task.handler.activity.templetPager.setCurrentItem(j + 1);

				LogUtils.log(HongBaoTempletActivity.TAG,
						"=======template_id======"
								+ task.handler.activity.templetId + "====j====="
								+ j);
				break;
			}
		}
	}
}
