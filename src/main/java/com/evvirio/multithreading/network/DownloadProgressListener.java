package com.evvirio.multithreading.network;

import java.io.File;

/**
 * What a FileDownloader reports while it works.
 */
public interface DownloadProgressListener {
	void onDownloaded(File downFile);

	void onDownloadSize(int downloadSize, int fileSize);

	void onDownloadException();

	void onNetWorkException();

	void onTaskStop();
}
