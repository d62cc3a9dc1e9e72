/*
 * Runs one download on its own background thread and reports its state only through the shared
 * TaskThreadUtil.downLoading flag. startTask launches run, which gets a save file from
 * OptimizeFile, builds a FileDownloader and starts it unless getIsExist reports true. stopTask
 * passes the stop on to that downloader.
 */
package com.evvirio.mph.util;

import android.content.Context;
import android.os.Handler;

import com.evvirio.multithreading.network.DownloadProgressListener;
import com.evvirio.multithreading.network.FileDownloader;

import java.io.File;

public class TaskThread implements Runnable {
	private Thread thread;
	private Context context;
	private String url;
	private Handler handler;
	private int what;
	private FileDownloader task;

	public TaskThread(Context context, Handler handler,int what, String url) {
		this.context = context;
		this.handler = handler;
		this.what = what;
		this.url = url;
		// The thread is created once here, so startTask can be called only once per instance,
		// because Thread.start throws on a second call.
		this.thread = new Thread(this);
	}
	
	public TaskThread(Context context,String url){
		this.context = context;
		this.url = url;
		this.thread = new Thread(this);
	}

	@Override
	public void run() {
		File saveFile = OptimizeFile.downloadFile(url);
		// A null save file skips the download entirely and leaves the flag unchanged.
		if (saveFile != null) {
			try {
				task = new FileDownloader(context, url, saveFile, 1);
				if (!task.getIsExist()) {
					DownloadProgressListener dpl = new DownloadProgressListener() {

						@Override
						public void onDownloaded(File downFile) {
							TaskThreadUtil.downLoading = false;
						}

						@Override
						public void onDownloadSize(int downloadSize,
								int fileSize) {
							TaskThreadUtil.downLoading = true;
						}
						
						@Override
						public void onDownloadException() {
							TaskThreadUtil.downLoading = false;
							System.out.println("exception");
						}

						@Override
						public void onNetWorkException() {
							TaskThreadUtil.downLoading = false;
							System.out.println("network");
						}

						@Override
						public void onTaskStop() {
						}
					};
					// 开始下载
					task.download(dpl);
				}
			} catch (Exception e) {
				TaskThreadUtil.downLoading = false;
				e.printStackTrace();
			}
		}
	}

	public void startTask() {
		thread.start();
	}

	public void stopTask() {
		// task is assigned inside run on the worker thread, so a stop issued before run reaches
		// that point does nothing.
		if (task != null) {
			task.stop();
		}
	}
}
