package com.welrefen.hongbaoshuo.app.subject;

import com.welrefen.hongbaoshuo.app.adapter.SubjectGridAdapter;

class FunnyUpdateTask implements Runnable {
	final FunnyParseTask task;

	FunnyUpdateTask(FunnyParseTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (this.task.outerHandler.fragment.adapter == null) {
			this.task.outerHandler.fragment.adapter = new SubjectGridAdapter(this.task.outerHandler.fragment.context, this.task.outerHandler.fragment.items);
			this.task.outerHandler.fragment.gridView.setAdapter(this.task.outerHandler.fragment.adapter);
		} else {
			this.task.outerHandler.fragment.adapter.setItems(this.task.outerHandler.fragment.items);
		}
	}
}
