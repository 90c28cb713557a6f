/*
 * Runs on the UI thread after a successful parse. The first result creates the grid adapter from
 * the fragment's items, and later results, or results that arrive after a cache load, go to the
 * existing adapter's setItems.
 */
package com.welrefen.hongbaoshuo.app.subject;

import com.welrefen.hongbaoshuo.app.adapter.SubjectGridAdapter;

class FunnyUpdateTask implements Runnable {
	final FunnyParseTask task;

	FunnyUpdateTask(FunnyParseTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (this.task.handler.fragment.adapter == null) {
			this.task.handler.fragment.adapter = new SubjectGridAdapter(this.task.handler.fragment.context, this.task.handler.fragment.items);
			this.task.handler.fragment.gridView.setAdapter(this.task.handler.fragment.adapter);
		} else {
			this.task.handler.fragment.adapter.setItems(this.task.handler.fragment.items);
		}
	}
}
