/*
 * Runs the download service's startDownload on its own thread, reaching the service through the
 * given binder.
 */
package com.welrefen.hongbaoshuo.app.service;

class BackgroundThread extends Thread {
	final DownloadService.DownloadBinder binder;

	BackgroundThread(DownloadService.DownloadBinder binder) {
		super();
		this.binder = binder;
	}

	public void run() {
		binder.service.startDownload();
	}
}
