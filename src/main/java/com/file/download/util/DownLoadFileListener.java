/*
 * Callbacks a download reports through: finished file name, error text, progress text, and size
 * against total.
 */
package com.file.download.util;

public interface DownLoadFileListener {
    public void onComplete(String fileName);

    public void onError(String error);

    public void onDownLoading(String downInfo);
    public void onDownLoadSize(long size , long total);
}
