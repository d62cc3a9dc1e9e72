/*
 * Hands out Handlers that each run on their own newly started HandlerThread, keeping them in a
 * static map until released. getInstance must be called first, because it creates that map
 * together with the single instance. Each getHandler call builds a TaskStruct, whose constructor
 * starts the thread and attaches a MyHandler to its Looper. releaseHandler quits that thread and
 * drops the map entry.
 */
package com.evvirio.mph.util.handlerthread;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

public class MyHanlderUtil {//使用多线程
	private static MyHanlderUtil mUtil;
	private static HashMap<Handler,TaskStruct> mList;
	
	/**
	 * 获得单例
	 **/
	public static MyHanlderUtil getInstance(){
		
		if(mUtil==null){
			mUtil=new MyHanlderUtil();
			mList=new HashMap<Handler, TaskStruct>();
		}
		return mUtil;
	}
	/**
	 * 获取运行在独立handlerThread上的Handler
	 * @return 返回Handler
	 * **/
	public Handler getHandler(MyHandler.HandlerCallBack callback){
		TaskStruct item=new TaskStruct(callback);
		Handler handler=item.getmHandler();
		mList.put(handler, item);
		return handler;
	}
	/**
	 * 获取运行在独立handlerThread上的Handler
	 * @return 返回Handler
	 * **/
	public Handler getHandler(){
		TaskStruct item=new TaskStruct(null);
		Handler handler=item.getmHandler();
		mList.put(handler, item);
		return handler;
	}
	/**
	 * 释放handlerThread
	 * **/
	public void releaseHandler(Handler handler){
		if(mList!=null&&mList.containsKey(handler)){
			TaskStruct item = mList.get(handler);
			HandlerThread t=item.getmThread();
			if(t!=null){
				t.quit();
			}
			mList.remove(handler);
		}
	}
	
	
	public class TaskStruct{
		private HandlerThread	mThread=new HandlerThread("thread"+Math.random());
		private MyHandler	mHandler;
		public TaskStruct(MyHandler.HandlerCallBack callback){
			mThread.start();
			// getLooper waits until the new thread's Looper exists, so the Handler is ready when
			// the constructor returns.
			mHandler=new MyHandler(callback, mThread.getLooper());
		}
		public HandlerThread getmThread() {
			return mThread;
		}
		public void setmThread(HandlerThread mThread) {
			this.mThread = mThread;
		}
		public MyHandler getmHandler() {
			return mHandler;
		}
		public void setmHandler(MyHandler mHandler) {
			this.mHandler = mHandler;
		}
		
		
	}
}
