/*
 * Holds two process-wide flags for download state and starts downloads through DownloadUtils into
 * the directory from OptimizeFile.getSofeWareDir. The listener keeps the flags in step: while
 * downloading, completed is false; on completion downLoading clears and completed is set; an error
 * clears both.
 */
package com.evvirio.mph.util;

import com.file.download.util.DownLoadFileListener;
import com.file.download.util.DownloadUtils;

public class TaskThreadUtil {
    public static boolean downLoading = false;
    public static boolean completed = false;

    public static void execute(String link,int mark) {
        DownloadUtils.download(link, null, OptimizeFile.getSofeWareDir(), mark, new DownLoadFileListener() {
            @Override
            public void onError(String error) {
                TaskThreadUtil.downLoading = false;
                TaskThreadUtil.completed = false;
            }

            @Override
            public void onDownLoading(String localPath) {
                TaskThreadUtil.downLoading = true;
                TaskThreadUtil.completed = false;
            }

            @Override
            public void onDownLoadSize(long downLoadSize, long size) {
            }

            @Override
            public void onComplete(String localPath) {
                TaskThreadUtil.downLoading = false;
                TaskThreadUtil.completed = true;
            }
        });
    }
}
