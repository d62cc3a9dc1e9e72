package com.evvirio.mph.util.httpmanager;

import android.os.Handler;

import java.io.File;

/**
 * onRequestFailed gets an HTTP status code. onOtherReasonFailed gets a HttpRequestParams code such
 * as NETWORK_UNABLE. Callbacks from HttpThread run on its worker thread.
 */
public interface ManagerCallBack {
	
	/**
	 * 网络请求出错，返回相应的错误码
	 * @param errorCode
	 */
	public void onRequestFailed(Handler handler, int errorCode);
	
	/**
	 * 网络请求成功，返回响应的结果，一般为json格式的字符串
	 * @param result
	 */
	public void onRequestSuccess(Handler handler, String result, int type, HttpThreadInterface httpThread, String tag);
	
	/**
	 * 出现异常时，返回该方法
	 * @param e
	 */
	public void onExceptionThrow(Handler handler,Exception e);
	
	/**
	 * 出现其他情况的网络出错时，返回
	 * @param errorCode
	 */
	public void onOtherReasonFailed(Handler handler,int errorCode);
	
	/**
	 * 相应的回调函数，请求前调用
	 * 可以在这里加入Loading页面
	 * 在相应的线程前在主线程中调用
	 */
	public void onCallBeforeExecuteRequest();

	
	/**
	 * 会返回已经下载的文件大小和文件总的大小
	 * @param download
	 * @param fileSize
	 */
	public void onDownLoadSize(long download, long fileSize);
	
	/**
	 * 返回下载好的APK文件的内容
	 * @param file
	 */
	public void onInstallAPK(File file);
	

}
