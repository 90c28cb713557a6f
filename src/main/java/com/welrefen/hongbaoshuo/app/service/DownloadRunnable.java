/*
 * Makes sure the download directory exists, then has the service fetch downloadUrl into savePath
 * on whatever thread runs this. Any exception escaping downloadFile is printed and dropped here.
 */
package com.welrefen.hongbaoshuo.app.service;

import java.io.File;

import com.welrefen.hongbaoshuo.app.AppConfig;

class DownloadRunnable implements Runnable {
	final DownloadService service;
	
	DownloadRunnable(DownloadService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		File tmpFile = new File(AppConfig.DOWNLOAD_DIR);
		if (!tmpFile.exists()) {
			tmpFile.mkdirs();
		}

		File file = new File(service.savePath);

		try {
			service.downloadFile(service.downloadUrl, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
