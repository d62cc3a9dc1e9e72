package com.file.download.util;

import com.evvirio.mph.util.OptimizeFile;

import java.io.File;

/**
 * What to download: the address, the file name (by default the last part of the address), the
 * directory (by default the app's download directory) and the number of threads.
 */
public class DownloadInfo {

	private final String url;
	private final String fileName;
	private final String filePath;
	private final int threadNum;

	public DownloadInfo(String url) {
		this(url, 1);
	}

	public DownloadInfo(String url, int threadNum) {
		this(url, null, null, threadNum);
	}

	public DownloadInfo(String url, String fileName, String filePath, int threadNum) {
		this.url = url;
		this.fileName = fileName != null ? fileName : url.substring(url.lastIndexOf('/') + 1);
		this.filePath = filePath != null ? filePath : OptimizeFile.getDownloadDir();
		this.threadNum = Math.max(1, threadNum);
	}

	public String getUrl() {
		return url;
	}

	public int getThreadNum() {
		return threadNum;
	}

	public File getFile() {
		return new File(filePath, fileName);
	}

	@Override
	public String toString() {
		return "DownloadInfo[" + url + " -> " + getFile() + ", threads=" + threadNum + "]";
	}
}
