/*
 * Starts downloads in the background. Each overload builds a DownloadInfo from its arguments, logs
 * it, wraps it in a BatchDownloadFile with the listener, and runs that on a new thread. The method
 * returns at once, and outcomes arrive only through the listener.
 */
package com.file.download.util;

public abstract class DownloadUtils {

    public static void download(String url , DownLoadFileListener listener) {
            DownloadInfo bean = new DownloadInfo(url);
            LogUtils.info(bean);
            BatchDownloadFile down = new BatchDownloadFile(bean);
            down.setListener(listener);
            new Thread(down).start();
        }
    
    /**
     * Same as the single-argument form, except that threadNum is passed on to DownloadInfo.
     */
    public static void download(String url,int threadNum, DownLoadFileListener listener) {
        DownloadInfo bean = new DownloadInfo(url,threadNum);
        LogUtils.info(bean);
        BatchDownloadFile down = new BatchDownloadFile(bean);
        down.setListener(listener);
        new Thread(down).start();
    }
    public static void download(String url,String fileName, String filePath,
            int threadNum, DownLoadFileListener listener) {
        DownloadInfo bean = new DownloadInfo(url,fileName,filePath,threadNum);
        LogUtils.info(bean);
        BatchDownloadFile down = new BatchDownloadFile(bean);
        down.setListener(listener);
        new Thread(down).start();
    }

}
