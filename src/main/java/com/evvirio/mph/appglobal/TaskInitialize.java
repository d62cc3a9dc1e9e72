/*
 * Refreshes alarms through a handler obtained from MyHanlderUtil. start and UpdateAlarmTask post
 * WAHT_UPDATE_ALARM_TASK. handleMessage turns that code into Util.initAlarm with the stored
 * context and ignores any other code.
 */
package com.evvirio.mph.appglobal;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.handlerthread.MyHandler;
import com.evvirio.mph.util.handlerthread.MyHanlderUtil;

public class TaskInitialize implements MyHandler.HandlerCallBack {

	private Context mContext;

	private Handler mHandler;

	/**
	 * 需要刷新闹钟任务
	 */
	public static final int WAHT_UPDATE_ALARM_TASK = 1;

	public TaskInitialize(Context context) {
		this.mContext = context;
		// The work runs on the handler's thread, not the caller's thread.
		mHandler = MyHanlderUtil.getInstance().getHandler(this);
	}

	public void start() {
		this.UpdateAlarmTask();
	}

	public void UpdateAlarmTask() {
		this.mHandler.sendEmptyMessage(WAHT_UPDATE_ALARM_TASK);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case WAHT_UPDATE_ALARM_TASK:
			updateAlarm();
			break;
		default:
			break;
		}
	}

	private void updateAlarm() {
		Util.initAlarm(mContext);
	}

}
