package com.evvirio.multithreading.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.file.download.util.BatchDownloadFile;
import com.file.download.util.DownLoadFileListener;
import com.file.download.util.DownloadInfo;

import java.io.File;

/**
 * Downloads one address into the given file in the given number of threads, on the calling
 * thread; a stopped download goes on from its ".position" record the next time.
 */
public class FileDownloader {
	private final Context context;
	private final File saveFile;
	private final BatchDownloadFile task;
	private volatile boolean stopped;

	public FileDownloader(Context context, String url, File saveFile, int threadNum) {
		this.context = context;
		this.saveFile = saveFile;
		task = new BatchDownloadFile(new DownloadInfo(url, saveFile.getName(), saveFile.getParent(), threadNum));
	}

	/** Whether the file is there complete: not empty, and no part of it still to fetch. */
	public boolean getIsExist() {
		return saveFile.length() > 0 && !new File(saveFile.getPath() + ".position").exists();
	}

	public void download(final DownloadProgressListener listener) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			listener.onNetWorkException();
			return;
		}
		task.setListener(new DownLoadFileListener() {
			@Override
			public void onDownLoading(String file) {
			}

			@Override
			public void onDownLoadSize(long downloadedSize, long size) {
				listener.onDownloadSize((int) downloadedSize, (int) size);
			}

			@Override
			public void onComplete(String file) {
				listener.onDownloaded(new File(file));
			}

			@Override
			public void onError(String error) {
				listener.onDownloadException();
			}
		});
		task.run();
		if (stopped) {
			listener.onTaskStop();
		}
	}

	public void stop() {
		stopped = true;
		task.stopTask();
	}
}
