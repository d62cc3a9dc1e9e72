/*
 * Handler bound to a given Looper that, after the base Handler processing, forwards each message
 * to an optional HandlerCallBack; with a null callback messages are ignored.
 */
package com.evvirio.mph.util.handlerthread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MyHandler extends Handler {
	private HandlerCallBack mCallBack;

	public MyHandler(HandlerCallBack callback, Looper looper) {
		super(looper);
		mCallBack = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (mCallBack != null) {
			mCallBack.handleMessage(msg);
		}
	}

	public interface HandlerCallBack {
		void handleMessage(Message msg);
	}
}
