/*
 * Turns push messages into database rows, in-app broadcasts, spoken text and system notifications.
 * The constructor installs a main-looper Handler in the shared static ResponseUtil.handler, and
 * the Message's what picks the path. A relogin push posts a notification with the push time. An
 * announcement push arrives as JSON, is stored once and then broadcast. Connect messages of type
 * 20 or 21 replace the stored row of that type. Other connect messages are stored only when their
 * content id is new, then broadcast or shown as a notification.
 */
package com.evvirio.mph.appglobal;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.trafficmanager3.R;
import com.evvirio.mph.component.ActivityReminder;
import com.evvirio.mph.component.ActivityRoadStatusHighRoad;
import com.evvirio.mph.component.ActivityStart;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.pushserver.DataConnectContent;
import com.evvirio.mph.pushserver.DataConnectMessage;
import com.evvirio.mph.pushserver.ResponseUtil;
import com.evvirio.mph.pushserver.TTS;
import com.evvirio.mph.ui.UIActionBar3;
import com.evvirio.mph.ui.datastruct.RevelationResponseStruct;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerPushDataHelper {

	private Context mContext;

	public ManagerPushDataHelper(Context context) {
		this.mContext = context;

		// Assigning the static field replaces any earlier handler, so only the most recently built
		// helper receives pushes. Because the handler uses the main looper, every branch below
		// runs on the main thread.
		ResponseUtil.handler = new Handler(context.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {

				// Push types are integer resources, read again for each message rather than
				// cached.
				if (msg.what == mContext.getResources().getInteger(R.integer.push_type_relogin)) {

					// For relogin, obj must be a DataConnectMessage whose content time is epoch
					// milliseconds as a decimal string, or Long.parseLong throws.
					DataConnectMessage cm = (DataConnectMessage) msg.obj;
					SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
					String time = format.format(new Date(Long.parseLong(cm.getContent().getTime())));

					// The message text is overwritten: the resource string is used as the format,
					// and the time formatted as MM-dd HH:mm (default locale and zone) is its only
					// argument.
					cm.getContent().setMessage(String.format(context.getString(R.string.push_data_relogin), time));

					// The intent has no component or action, so the notification names no activity
					// to open.
					Intent noIntent = new Intent();
					sendNotificationNotDo(noIntent, cm, msg.what);

				} else {
					if (msg.what == mContext.getResources().getInteger(R.integer.push_type_announcement)) {

						// Announcements carry a raw JSON string rather than a DataConnectMessage.
						String message = (String) msg.obj;

						try {
							JSONObject obj = new JSONObject(message);
							RevelationResponseStruct revelation = new RevelationResponseStruct(obj);
							// The row is inserted only when no announce row matches the id map,
							// but the broadcast below is sent even for a duplicate.
							int num = ManagerDBHelper.getInstance(mContext).exist(revelation.getIdMap(), "announce");
							if (num <= 0) {
								// 保存到数据库
								ManagerDBHelper.getInstance(mContext).insertAnnounceMessage(revelation);
							}
							Intent intent = new Intent();
							intent.setAction("action.push.announce");
							// Setting the package keeps the broadcast inside this app's receivers.
							intent.setPackage(mContext.getPackageName());
							mContext.sendBroadcast(intent);

						} catch (JSONException e) {
							Log.e("ManagerPushDataHelper", "JSONException", e);
						} catch (Exception e) {
							Log.e("ManagerPushDataHelper", "Exception", e);
						}

					} else {

						Intent intent = new Intent();
						intent.setPackage(mContext.getPackageName());
						DataConnectMessage cm = (DataConnectMessage) msg.obj;

						System.out.println("connect message: " + cm);
						// cc stays null when there is no message. The type 20 and 21 branches
						// below use cc without a check, so they expect content to be present.
						DataConnectContent cc = (cm == null) ? null : cm.getContent();

						if (cm != null) {
							if (cm.getType() == 20) {

								// Deleting every stored type-20 row first means only the latest
								// road status is kept. Its status is reset to 0 before it is
								// written.
								ManagerDBHelper.getInstance(mContext).deleteData(20, null);
								cc.setStatus(0);
								ManagerDBHelper.getInstance(mContext).insertConnectMessage(cm);
								intent.setAction("action.push.roadstatus");
								intent.putExtra("ConnectMessage", cm);
								mContext.sendBroadcast(intent);
								// MyApplication.RoadStatusShow is a static flag. While it is
								// false, a notification with fixed reminder text opens the
								// high-road screen. CLEAR_TOP with SINGLE_TOP reuses an existing
								// instance.
								if (!MyApplication.RoadStatusShow) {
									DataConnectMessage reminder = new DataConnectMessage();
									reminder.setContent(new DataConnectContent());
									reminder.getContent().setMessage(mContext.getString(R.string.highroadreminder));
									sendNotification(new Intent(mContext, ActivityRoadStatusHighRoad.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), reminder, msg.what);
								}

							} else if (cm.getType() == 21) {

								ManagerDBHelper.getInstance(mContext).deleteData(21, null);
								cc.setStatus(0);
								ManagerDBHelper.getInstance(mContext).insertConnectMessage(cm);
								intent.setAction("action.push.roadstatus");
								intent.putExtra("ConnectMessage", cm);
								mContext.sendBroadcast(intent);

								// Type 21 follows the same replace-and-broadcast steps as type 20,
								// and also pushes its text to the action bar.
								String message = cc.getMessage();
								UIActionBar3.update(message);

							} else {

								// The spoken prompt comes before the duplicate checks, so a
								// repeated prompt with arg1 == 1 is still spoken.
								if (cm.getType() == mContext.getResources().getInteger(R.integer.push_type_sofeware_prompt)) {

									if (msg.arg1 == 1 && cc != null) {
										TTS.getInstance(mContext).speechText(cc.getMessage());
									}
								}

								// The first check matches on type and id, with "" as the id when
								// there is no content. A match drops the message silently.
								if (ManagerDBHelper.getInstance(mContext).exist(cm.getType(), (cc == null) ? "" : cc.getId()) > 0) {
									return;
								}

								// The second check matches on id alone. A hit here also ends
								// processing, with no broadcast or notification.
								int num = ManagerDBHelper.getInstance(mContext).exist((cc == null) ? "" : cc.getId());
								if (num <= 0) {
									// 保存到数据库
									ManagerDBHelper.getInstance(mContext).insertConnectMessage(cm);
									// These tests compare msg.what, not cm.getType(). ret is set
									// to "0" after the insert call, on the object that is then
									// broadcast.
									if (mContext.getResources().getInteger(R.integer.push_type_move_car_help) == msg.what
											|| mContext.getResources().getInteger(R.integer.push_type_driver_licence_message) == msg.what
											|| mContext.getResources().getInteger(R.integer.push_type_illegal_traffic) == msg.what) {
										cm.setRet("0");
									}

									// Messages of the contract type are only broadcast as
									// reminders and never raise a notification.
									if (Constant.PushContract.TYPE == msg.what) {
										intent.setAction("action.push.reminder");
										intent.putExtra("ConnectMessage", cm);

										mContext.sendBroadcast(intent);
									} else {
										Intent noIntent = new Intent();
										noIntent.putExtra("type", msg.what);
										// In the foreground, the notification opens
										// ActivityReminder directly. Otherwise it enters through
										// the launcher entry of ActivityStart. Either way the type
										// extra carries msg.what.
										if (isAppOnForeground(mContext)) {
											noIntent.setClass(mContext, ActivityReminder.class);
											noIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
										} else {
											// App不在前台，从启动页进入
											noIntent.setClass(mContext, ActivityStart.class);
											noIntent.setAction(Intent.ACTION_MAIN);
											noIntent.addCategory(Intent.CATEGORY_LAUNCHER);
											noIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										}
										sendNotification(noIntent, cm, msg.what);
										// The count broadcast goes out after the notification,
										// with the same message attached.
										intent.setAction("action.push.num");
										intent.putExtra("ConnectMessage", cm);
										mContext.sendBroadcast(intent);
										System.out.println("SEND");
									}
								}
							}

						}
					}
				}
			}
		};
	}

	/**
	 * Returns true only when a running process has exactly the package name and foreground
	 * importance. Processes with a suffixed name never match. A null process list gives false.
	 */
	public boolean isAppOnForeground(Context context) {
		boolean flag = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		if (appProcesses == null) {
			return flag;
		}
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(context.getPackageName()) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Uses an empty content object when the message or its content is null, and falls back to
	 * fixed text when the message text is null. Request code 0 with FLAG_UPDATE_CURRENT and
	 * notification id 0 means each call replaces the previous notification from this method.
	 */
	private void sendNotification(Intent intent, DataConnectMessage cm, int type) {
		DataConnectContent cc = new DataConnectContent();
		if (cm != null && cm.getContent() != null) {
			cc = cm.getContent();
		}
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		// 设置通知左侧的小图标
		notification.icon = R.drawable.ic_launcher;
		// 通知产生的时间，会在通知信息里显示
		notification.when = System.currentTimeMillis();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.tickerText = cc.getMessage() != null ? cc.getMessage() : "新的信息";
		// 设置消息时响铃
		notification.defaults = Notification.DEFAULT_SOUND;

		PendingIntent pi = PendingIntent.getActivity(mContext.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(mContext.getApplicationContext(), "交通提示：", cc.getMessage() != null ? cc.getMessage() : "新的信息", pi);
		nm.notify(0, notification);
	}

	/**
	 * Same as sendNotification, but with request code and notification id 1, so relogin notices do
	 * not replace the others. cc is taken from cm whenever cm is non-null, even if its content is
	 * null.
	 */
	private void sendNotificationNotDo(Intent intent, DataConnectMessage cm, int type) {
		DataConnectContent cc = new DataConnectContent();
		if (cm != null) {
			cc = cm.getContent();
		}
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		// 设置通知左侧的小图标
		notification.icon = R.drawable.ic_launcher;
		// 通知产生的时间，会在通知信息里显示
		notification.when = System.currentTimeMillis();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.tickerText = cc.getMessage() != null ? cc.getMessage() : "新的信息";
		// 设置消息时响铃
		notification.defaults = Notification.DEFAULT_SOUND;

		PendingIntent pi = PendingIntent.getActivity(mContext.getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(mContext.getApplicationContext(), "交通提示：", cc.getMessage() != null ? cc.getMessage() : "新的信息", pi);
		nm.notify(1, notification);
	}
}
