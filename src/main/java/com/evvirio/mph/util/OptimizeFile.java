/*
 * Resolves a storage root and builds a traffic folder with a Download subfolder under it. It maps
 * a URL's last path segment to a file in that folder. Other helpers copy byte arrays or streams
 * into files, and read files, streams or PNG-encoded bitmaps back into byte arrays. getSofeWareDir
 * and getDownloadDir return null when no root is found.
 */
package com.evvirio.mph.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.evvirio.disk.util.Dev_MountInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OptimizeFile {

	public static final String FILES_NAME = "traffic";
	public static final String FILES_DOWNLOAD = "Download";
	
	public static String getPath(String url) {
		// Takes everything after the last separator, so "a/b/c.jpg" gives "c.jpg". A URL with no
		// separator is used whole, because lastIndexOf returns -1.
		String fileName = url.substring(url.lastIndexOf(File.separator) + 1);
		String picturePath = getSofeWareDir();
		return picturePath + File.separator + fileName;
	}
	
	public static String getFileName(String url) {
		return url == null ? null : url.substring(url.lastIndexOf(File.separator) + 1);
	}
	
	/**
	 * Creates both folders, then creates an empty file for the URL if none exists. In either case
	 * it sets the file's modified time one second ahead of now. It returns null only when no
	 * storage root is found, and a failed creation is printed while the File is still returned.
	 * The class lock keeps concurrent calls from racing on the same file.
	 */
	public synchronized static File downloadFile(String url) {
		File storageFile = null;
		if (getMainDir() != null) {
			createSofeWareDir();
			storageFile = new File(getPath(url));
			if (!storageFile.exists()) {
				try {
					storageFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				storageFile.setLastModified(System.currentTimeMillis() + 1000);
			}else {
				storageFile.setLastModified(System.currentTimeMillis() + 1000);
			}
		}
		return storageFile;
	}

	/**
	 * Overwrites the file with the whole array. A null file is skipped, and the stream closes even
	 * if the write fails.
	 */
	public static void createFile(File storageFile,byte[] by) throws IOException {
		if (storageFile != null) {
			FileOutputStream fos = new FileOutputStream(storageFile);
			try {
				fos.write(by);
			} finally {
				fos.close();
			}
		}
	}

	public static byte[] getByteArray(File file) throws Exception, IOException {
		return getByteArray(new FileInputStream(file));
	}

	public static byte[] getByteArray(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	public static String getSofeWareDir() {
		String mainDir = getMainDir();
		return mainDir == null ? null : mainDir + File.separator + FILES_NAME;
	}
	
	public static void createSofeWareDir() {
		String sefeWareDir = getSofeWareDir();
		if (sefeWareDir != null) {
			File file = new File(sefeWareDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			File file1 = new File(sefeWareDir + File.separator + FILES_DOWNLOAD);
			if (!file1.exists()) {
				file1.mkdirs();
			}
		}
	}
	
	public static String getDownloadDir() {
		String sefeWareDir = getSofeWareDir();
		return sefeWareDir == null ? null : sefeWareDir
				+ File.separator + FILES_DOWNLOAD;
	}
	
	/**
	 * Reads 1 KB at a time until read returns -1, then closes both streams. The input is consumed
	 * and closed by this call.
	 */
	public static byte[] getByteArray(InputStream inStream) throws IOException {
		
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while( (len=inStream.read(buffer))!=-1 ){
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}
	
	/**
	 * Copies in 1 KB chunks. The nested finally closes the input even if closing the output
	 * throws, and a null file leaves the input unread and open.
	 */
	public static void createFile(File storageFile,InputStream inputStream) throws IOException {
		if (storageFile != null) {
			FileOutputStream fos = new FileOutputStream(storageFile);
			int len = 0;
			byte[] buffer = new byte[1024];
			try {
				while(( len=inputStream.read(buffer,0,1024))!=-1 ){
					fos.write(buffer,0, len);
				}
			} finally {
				try {
					fos.close();
				} finally {
					inputStream.close();
				}
			}
		}
	}
	
	/**
	 * Removes the sibling file named after the URL with a ".position" suffix. A missing file is
	 * not an error, because the delete result is ignored.
	 */
	public static void deleteFileRecord(String url) {
		File file = new File(getPath(url) + ".position");
		file.delete();
	}
	
	/**
	 * Order of preference: mounted external storage first. Otherwise, the internal mount point if
	 * it is writable, returned at once, and then the external mount point if it is writable. If
	 * none qualifies, the result is null.
	 */
	public static String getMainDir() {
		String mainPath = null;
		/** 判断是否存在SD卡 */
		String sdcardState = Environment.getExternalStorageState();
		boolean sdcardExist = sdcardState.equals(android.os.Environment.MEDIA_MOUNTED);
		if (sdcardExist) {
			mainPath = Environment.getExternalStorageDirectory().getPath();
		} else {
			Dev_MountInfo dev_MountInfo = Dev_MountInfo.getInstance();
			Dev_MountInfo.DevInfo info = dev_MountInfo.getInternalInfo();
			if (info.getMount_point() != null) {
				File f = new File(info.getMount_point());
				if (f.canWrite()) {
					mainPath = info.getMount_point();
					return mainPath;
				}
			}
			info = dev_MountInfo.getExternalInfo();
			
			if (info.getMount_point() != null) {
				File f = new File(info.getMount_point());
				if (f.canWrite()) {
					mainPath = info.getMount_point();
				}
			}
		}
		return mainPath;
	}
}
