/*
 * Started service that downloads an app update package on a worker thread and broadcasts progress.
 * Each start intent carries a VersionInformation. checkFile looks for the package file and its
 * ".position" marker to decide whether to install, resume, show progress or begin a fresh
 * download, then opens the version screen in the matching mode. MDownLoadFileListener turns the
 * download callbacks into broadcasts on the download-progress action. The running instance is
 * published statically for direct calls such as stopDownload.
 */
package com.evvirio.mph.pushserver;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.example.trafficmanager3.R;
import com.file.download.util.BatchDownloadFile;
import com.file.download.util.DownLoadFileListener;
import com.file.download.util.DownloadInfo;
import com.file.download.util.LogUtils;
import com.evvirio.mph.ui.datastruct.VersionInformation;
import com.evvirio.mph.util.OptimizeFile;
import com.evvirio.mph.util.Util;

import java.io.File;

public class DownLoadService extends Service {
	

	/**
	 * 软件更新过程中正在下载
	 */
	public static final int DOWNLOADING = 1;

	/**
	 * 安装软件更新
	 */
	public static final int INSTALL_APK = 2;

	/**
	 * 版本信息
	 */
	public static final int VERSION_INFORMATION = 0;
	
	/**
	 * 下载进度
	 */
	public static final int DOWNLAOD_PROGRESS = 0;
	
	/**
	 * 下载错误
	 */
	public static final int DOWNLAOD_ERROR = 1;
	
	/**
	 * 下载完成
	 */
	public static final int DOWNLAOD_COMPLETE = 2;
	
	/**
	 * 继续下载
	 */
	public static final int CONTINUE_DOWNLOAD = 3;
	
	
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null when no instance is
	 * running.
	 */
	private static DownLoadService service = null;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		service = this;
	}
	
	public static DownLoadService getInstance() {
		return service;
	}
	
	private VersionInformation version;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if(intent != null){
			// Each start replaces version, which reDownload later uses to find the old files.
			version = (VersionInformation) intent.getParcelableExtra("VersionInformation");
			checkFile(version);
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	private BatchDownloadFile batchDownloadFile;
	private boolean downloading = false;
	/**
	 * Starts a new task without stopping an existing one. downloading stays true until the
	 * listener reports completion or error, or a stop clears it.
	 */
	public void download(String url){
		DownloadInfo bean = new DownloadInfo(url, OptimizeFile.getFileName(url), OptimizeFile.getDownloadDir(), 3);
		LogUtils.info(bean);
		batchDownloadFile = new BatchDownloadFile(bean);
		batchDownloadFile.setListener(new MDownLoadFileListener());
		new Thread(batchDownloadFile).start();
		downloading = true;
	}
	
	public void stopDownload() {
		if(batchDownloadFile != null){
			// Detaching the listener first keeps a stopping task from sending further broadcasts.
			batchDownloadFile.setListener(null);
			batchDownloadFile.stopTask();
			downloading = false;
		}
	}
	
	public void reDownload(String url){
		// The old file and its marker are found from the stored version's URL, not from url, so
		// version must have been set by an earlier start.
		File file = new File(OptimizeFile.getDownloadDir() + File.separator + OptimizeFile.getFileName(version.getUrl()));
		File position = new File(OptimizeFile.getDownloadDir() + File.separator + OptimizeFile.getFileName(version.getUrl()) + ".position");
		file.delete();
		position.delete();
		
		DownloadInfo bean = new DownloadInfo(url, OptimizeFile.getFileName(url), OptimizeFile.getDownloadDir(), 3);
		LogUtils.info(bean);
		batchDownloadFile = new BatchDownloadFile(bean);
		batchDownloadFile.setListener(new MDownLoadFileListener());
		new Thread(batchDownloadFile).start();
		downloading = true;
	}
	
	class MDownLoadFileListener implements DownLoadFileListener{

		@Override
		public void onComplete(String saveFilePath) {
			downloading = false;
			System.out.println("onComplete:" + saveFilePath);
			// Removing the marker makes checkFile treat the file as complete next time and choose
			// INSTALL_APK.
			File position = new File(saveFilePath + ".position");
			position.delete();
			 
			Util.startSofewareVersionActivity(version, DownLoadService.INSTALL_APK);
			
			Intent intent = new Intent(getString(R.string.action_download_progress));
			Bundle b = new Bundle();
			b.putInt("type", DownLoadService.DOWNLAOD_COMPLETE);
			b.putString("file", saveFilePath);
			intent.putExtras(b);
			sendBroadcast(intent);
		}

		@Override
		public void onDownLoading(String file_name) {
		}

		@Override
		public void onError(String file_name) {
			downloading = false;
			
			Intent intent = new Intent(getString(R.string.action_download_progress));
			Bundle b = new Bundle();
			b.putInt("type", DownLoadService.DOWNLAOD_ERROR);
			intent.putExtras(b);
			sendBroadcast(intent);
		}

		@Override
		public void onDownLoadSize(long downloadedSize, long size) {
			System.out.println("onDownLoadSize");
			Intent intent = new Intent(getString(R.string.action_download_progress));
			Bundle b = new Bundle();
			b.putInt("type", DownLoadService.DOWNLAOD_PROGRESS);
			b.putLong("downloadSize", downloadedSize);
			b.putLong("length", size);
			intent.putExtras(b);
			sendBroadcast(intent);
		}
    	
    }
	
	private void checkFile(VersionInformation version){
		if(version != null){
			 
			File file = new File(OptimizeFile.getDownloadDir() + File.separator + OptimizeFile.getFileName(version.getUrl()));
			File position = new File(OptimizeFile.getDownloadDir() + File.separator + OptimizeFile.getFileName(version.getUrl()) + ".position");
			
			
			// A file with no marker is a finished download, so it is installed. A file plus a
			// marker with no task running is partial, so the download resumes. With a task
			// running, progress is shown. With no file, a leftover marker is deleted and the
			// download starts from scratch.
			if(file.exists()){
				if(!position.exists()){
					Util.startSofewareVersionActivity(version, DownLoadService.INSTALL_APK);
				}else if(!downloading){
					Util.startSofewareVersionActivity(version, DownLoadService.CONTINUE_DOWNLOAD);
				}else{
					Util.startSofewareVersionActivity(version, DownLoadService.DOWNLOADING);
				}
			}else{
				position.delete();
				download(version.getUrl());
				Util.startSofewareVersionActivity(version, DownLoadService.DOWNLOADING); 
			}
		}else if(batchDownloadFile != null){
			batchDownloadFile.setListener(null);
			batchDownloadFile.stopTask();
			downloading = false;
		}
	}
	
	@Override
	public void onDestroy() {
		stopDownload();
		// The static reference is cleared only if it still points to this instance, so a newer
		// instance stays published.
		if(service == this){
			service = null;
		}
		super.onDestroy();
		
	}
}
