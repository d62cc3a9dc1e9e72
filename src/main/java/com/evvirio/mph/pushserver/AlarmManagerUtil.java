/*
 * Decides whether a car plate is number-restricted today or tomorrow and either raises a prompt or
 * schedules wake-up alarms for the check. Restriction rules and holiday periods come from XML
 * files: app private storage is read first, with the bundled assets as the fallback.
 * CheckAlarmParam loads both lists, skips holidays and hands the rules to the four-argument
 * parseData. That parseData matches the logged-in user's cars against the day's number list and
 * sends a message through ResponseUtil.handler. Alarms use plateToInteger(plate) as the
 * PendingIntent request code, so setAlarm, deleteAlarm and the broadcasts handled by AlarmReceiver
 * all meet on that one number per plate.
 */
package com.evvirio.mph.pushserver;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.ManagerPushDataHelper;
import com.evvirio.mph.component.ActivityAlarm;
import com.evvirio.mph.ui.datastruct.AlarmPrompt;
import com.evvirio.mph.ui.datastruct.DayItem;
import com.evvirio.mph.ui.datastruct.HolidayItem;
import com.evvirio.mph.ui.datastruct.RestrictHolidayItem;
import com.evvirio.mph.ui.datastruct.RestrictItem;
import com.evvirio.mph.ui.datastruct.UserStruct;
import com.evvirio.mph.util.RestricUtils;
import com.evvirio.mph.util.Util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AlarmManagerUtil {

	/**
	 * 读取限号规则和节假日数据，若今天或明天（day==1）不是节假日，则检查车牌并发送限号提示
	 */
	public static void CheckAlarmParam(Context context,String plate,int day,int hour,int minute){
		// Each list stays null only when neither the stored file nor the asset can be opened,
		// because the parse methods catch their own errors and return a possibly empty list
		// instead.
		List<RestrictItem> l=null ;
		List<RestrictHolidayItem> hl=null;
		try {// 先找系统存储空间，若没有,则从系统资源中读出
			FileInputStream fin = context.openFileInput("number_restrict_protocol.xml");
			l = parseXml(fin);
			closeQuietly(fin);
		} catch (FileNotFoundException e) {
			// Only a missing stored file falls back to the asset; a stored file that opens but
			// does not parse gives the empty list from parseXml and the asset is not tried.
			try {
				InputStream in = context.getAssets().open("number_restrict_protocol.xml");
				l = parseXml(in);
				closeQuietly(in);
			} catch (IOException e1) {
				e1.printStackTrace();
			}catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		try {// 先找系统存储空间，若没有,则从系统资源中读出
			FileInputStream fin = context.openFileInput("holiday_date.xml");
			hl = parseHolidayXml(fin);
			closeQuietly(fin);
		} catch (FileNotFoundException e) {
			try {
				InputStream in = context.getAssets().open("holiday_date.xml");
				hl = parseHolidayXml(in);
				closeQuietly(in);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// A holiday on the target day stops everything below, so no restriction prompt is sent
		// even if a rule covers that date.
		boolean holiday=false;
		if (hl != null) {// 解析数据信息
			holiday = parseHolidayData(hl, day);
		}
		if (l != null&&holiday==false) {// 解析数据信息
			parseData(context, l, plate, day);
		}
	}

	/**
	 * Close failures are printed rather than thrown so the second file is still read.
	 */
	private static void closeQuietly(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析限号规则XML
	 */
	public static List<RestrictItem> parseXml(InputStream is) {
		List<RestrictItem> restrictItems = new ArrayList<RestrictItem>();

		// These features must be set on the factory before newDocumentBuilder is called; they turn
		// off external entity resolution and external DTD loading.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持这些特性时保持默认设置
		}
		
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(is);
			Element rootElement = doc.getDocumentElement();
			// Collects every descendant element named item in document order, at any depth under
			// the root.
			NodeList items = rootElement.getElementsByTagName("item");

			for (int i = 0; i < items.getLength(); i++) {
				RestrictItem restrictItem;
				restrictItem = new RestrictItem();
				Node item = items.item(i);

				NamedNodeMap attrs = item.getAttributes();

				// Both dates are kept as millis and as the raw text; a date that fails to parse is
				// printed and leaves that field unset, but the item is still added to the result.
				for (int h = 0; h < attrs.getLength(); h++) {

					Node attr = attrs.item(h);
					String nodeName1 = attr.getNodeName();
					if (nodeName1.equals("starttime")) {
						try {
							restrictItem.setmStartTime(changeToMillis(attr.getNodeValue()));
							restrictItem.setmStartTimeS(attr.getNodeValue());
						} catch (DOMException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else if (nodeName1.equals("endtime")) {
						try {
							String t=attr.getNodeValue();
							long l = changeToMillis(t);
							restrictItem.setmEndTime(l);
							restrictItem.setmEndTimeS(attr.getNodeValue());
						} catch (DOMException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}

				NodeList childList1 = item.getChildNodes();

				// The name check skips whitespace text nodes and any child that is not a dayitem.
				for (int j = 0; j < childList1.getLength(); j++) {
					Node child1 = childList1.item(j);
					String nodeName = child1.getNodeName();
					if (nodeName.equals("dayitem")) {
						DayItem dayItem = new DayItem();
						NamedNodeMap attrss = child1.getAttributes();
						for (int z = 0; z < attrss.getLength(); z++) {

							Node attr = attrss.item(z);
							String nodeName1 = attr.getNodeName();
							if (nodeName1.equals("day")) {
								dayItem.setmDay(attr.getNodeValue());
							} else if (nodeName1.equals("des")) {
								dayItem.setmDes(attr.getNodeValue());
							}
						}
						NodeList sub1 = child1.getChildNodes();
						for (int k = 0; k < sub1.getLength(); k++) {
							Node subNode = sub1.item(k);
							String subNodeName = subNode.getNodeName();
							if (subNodeName.equals("number")) {
								// Each number's text comes from its first child node, so an empty
								// number element throws NullPointerException, which the outer
								// Exception handler catches, ending the parse with the items
								// collected so far.
								dayItem.getmNumberList().add(subNode.getFirstChild().getTextContent());
							}
						}
						// Keyed by the day attribute in a HashMap, so a second dayitem with the
						// same day replaces the first.
						restrictItem.getmList().put(dayItem.getmDay(), dayItem);
					}
				}
				restrictItems.add(restrictItem);
				Log.e("ying", "......"+restrictItem.toString());
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Never null: on any failure the items parsed before it are returned.
		return restrictItems;
	}

	/**
	 * 解析节假日XML
	 */
	public static List<RestrictHolidayItem> parseHolidayXml(InputStream hin) {
		List<RestrictHolidayItem> restrictItems = new ArrayList<RestrictHolidayItem>();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持这些特性时保持默认设置
		}
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(hin);
			Element rootElement = doc.getDocumentElement();
			NodeList items = rootElement.getElementsByTagName("item");

			for (int i = 0; i < items.getLength(); i++) {
				RestrictHolidayItem restrictItem ;
				restrictItem= new RestrictHolidayItem();
				Node item = items.item(i);

				NamedNodeMap attrs = item.getAttributes();

				for (int h = 0; h < attrs.getLength(); h++) {

					Node attr = attrs.item(h);
					String nodeName1 = attr.getNodeName();
					if (nodeName1.equals("starttime")) {
						// Unlike parseXml, a bad date here is not caught per attribute; the
						// ParseException leaves the whole loop and the items collected so far are
						// returned.
						restrictItem.setmStartTime(changeToMillis(attr.getNodeValue()));
						restrictItem.setmStartTimeS(attr.getNodeValue());

					} else if (nodeName1.equals("endtime")) {
						restrictItem.setmEndTime(changeToMillis(attr.getNodeValue()));
						restrictItem.setmEndTimeS(attr.getNodeValue());
						
					} else if (nodeName1.equals("description")) {
						restrictItem.setmDes(attr.getNodeValue());
						
					}
				}

				NodeList childList1 = item.getChildNodes();

				for (int j = 0; j < childList1.getLength(); j++) {
					Node child1 = childList1.item(j);
					String nodeName = child1.getNodeName();
					if (nodeName.equals("dayitem")) {
						HolidayItem dayItem =new HolidayItem();
						NodeList sub1 = child1.getChildNodes();
						for (int k = 0; k < sub1.getLength(); k++) {
							Node subNode = sub1.item(k);
							String subNodeName = subNode.getNodeName();
							// Month and day are read as integers; non-numeric text throws
							// NumberFormatException, which the generic handler catches, ending the
							// parse.
							if (subNodeName.equals("month")) {
								dayItem.setmMonth(Integer.valueOf(subNode.getFirstChild().getTextContent()));
							} else if (subNodeName.equals("day")) {
								dayItem.setmDay(Integer.valueOf(subNode.getFirstChild().getTextContent()));
							}
						}
						restrictItem.getmList().add(dayItem);
					}
				}
				restrictItems.add(restrictItem);
				Log.e("ying", "......"+restrictItem.toString());
			} 
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DOMException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return restrictItems;
	}

	/**
	 * 将 y/M/d 格式的日期转换为毫秒
	 */
	public static long changeToMillis(String date) throws ParseException {
		// Parsed in the device's default time zone with the time at midnight;
		// DateFormat.parse(String) accepts a valid leading prefix and throws only when the start
		// of the text cannot be parsed.
		SimpleDateFormat df = new SimpleDateFormat("y/M/d");// 设置日期格式
		Date currentTime = df.parse(date);
		return currentTime.getTime();
	}

	/**
	 * 若登录用户的车辆今天或明天（day==1）限行且与该车牌一致，则发送限号提示消息
	 */
	public static void parseData(Context context, List<RestrictItem> l,String plate,int day) {
		
		char plateLast = plate.charAt(plate.length() - 1);
		if (!Character.isDigit(plateLast)) {
			// 字母车牌不管
		}

		// The label fills the prompt text below so the message says which day is restricted.
		String time = "今天";
		long timeSize = System.currentTimeMillis();
		if (day==1) {
			// one day ahead
			timeSize += AlarmManager.INTERVAL_DAY;
			time = "明天";
		}

		// Clearing the time fields turns the instant into the start of the target day, which is
		// what the rule periods from changeToMillis are compared against.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeSize);
		c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// No rule period covering the target day means nothing to prompt.
		RestrictItem cuttentItem = getRestrictItem(c, l);
		if (cuttentItem == null) {
			return;
		}
		DayItem currentDay = cuttentItem.getRestrictDay(c);
		if (Util.getLoginStatus(context) == false) {
			return;
		}
		// Only the logged-in user's cars whose last digit is in the day's number list are
		// returned.
		ArrayList<String> platelist = getRestrictCar(context, currentDay);
		// list校验

		if (platelist.isEmpty()) {
			return;
		}

		for (String str : platelist) {
			if (str != null && str.length() > 0) {
				// The stored entry loses its first character before the comparison, while the
				// given plate is compared whole; both go through plateToInteger, so stored "XAB1"
				// and plate "ab1" both become 121 and match.
				if(plateToInteger(str.substring(1,str.length())) == plateToInteger(plate)){
					String message = String.format(context.getString(R.string.connect_service_limit_number_prompt), plate, time);
					DataConnectMessage cm = new DataConnectMessage();
					DataConnectContent cc = new DataConnectContent();
					// Id and time both use the current millis, so each prompt gets its own id.
					cc.setId(String.valueOf(System.currentTimeMillis()));
					cc.setMessage(message);
					cc.setTime(String.valueOf(System.currentTimeMillis()));
					cc.setStatus(1);
					cm.setType(context.getResources().getInteger(R.integer.push_type_sofeware_prompt));
					cm.setContent(cc);
					
					Message msg = new Message();
					// The handler gets the prompt type in what, arg1=1, and the DataConnectMessage
					// in obj. It is installed here when no push has arrived in this process yet.
					msg.what = context.getResources().getInteger(R.integer.push_type_sofeware_prompt);
					msg.obj = cm;
					msg.arg1 = 1;
					if (ResponseUtil.handler == null) {
						new ManagerPushDataHelper(context.getApplicationContext());
					}
					ResponseUtil.handler.sendMessage(msg);
					// The alarm dialog rings and vibrates as the user's restriction settings say.
					context.startActivity(new Intent(context, ActivityAlarm.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					// Stops at the first match, so one call sends at most one prompt.
					break;
				}
			}
		}

	}

	/**
	 * 根据车牌的限行星期计算提醒时间并设置闹钟
	 */
	public static void parseData(Context context, List<RestrictItem> l,String plate,int day,int hour,int minute) {
		
		char plateLast = plate.charAt(plate.length() - 1);
		if (!Character.isDigit(plateLast)) {
			// 字母车牌不管
		}

		// The target time is today at hour:minute in GMT+8 with seconds zeroed; milliseconds keep
		// the current value.
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		
		// getWeek's result is used directly as Calendar.DAY_OF_WEEK, so dayitem day keys must
		// follow Calendar numbering, 1 for Sunday through 7 for Saturday; 0 means no rule or no
		// matching number.
		int day1 = getWeek(plate,c,l);
		if(day1==0){
			return;
		}
		// Moves the date to that weekday inside the current calendar week, which may land in the
		// past and is handled by the loop below.
		c.set(Calendar.DAY_OF_WEEK,day1);
		// day==1 means remind the day before, so the date steps back by one day.
		if(day==1){
			c.add(Calendar.DATE, -1);
		}
		// A time already past moves a week ahead until it lies ahead. The weekday is looked up
		// again because the rule period may differ then.
		while(System.currentTimeMillis()>c.getTimeInMillis()){
			c.add(Calendar.DATE, 7);
			// Undoes the day-before step so the restricted weekday is looked up under the rule in
			// force a week later; for example, with day==1 and a Wednesday rule, an overdue
			// Tuesday 20:00 becomes next Tuesday, then Wednesday for the lookup, then Tuesday
			// again.
			if(day==1){
				c.add(Calendar.DATE, 1);
			}
			day1 = getWeek(plate,c,l);
			if(day1==0){
				return;
			}
			c.set(Calendar.DAY_OF_WEEK, day1);
			if(day==1){
				c.add(Calendar.DATE, -1);
			}
		}
		
		// The plate's number is the request code, so rescheduling the same plate replaces its
		// earlier alarm.
		int id = plateToInteger(plate);
			
		setAlarm(context,c,id,plate,day,hour,minute);
	}
	
	/**
	 * 返回车牌尾号限行的星期，未找到时返回0
	 */
	public static int getWeek(String plate, Calendar c, List<RestrictItem> l) {
		RestrictItem cuttentItem = getRestrictItem(c, l);
		// A last character that is not a digit becomes '\0', so such plates match only if a number
		// entry holds that character.
		char plateLast = plate.charAt(plate.length() - 1);
		if (!Character.isDigit(plateLast)) {
			// 字母车牌不管
			plateLast = '\0';
		}
		if(cuttentItem!=null){
			HashMap<String,DayItem> dayitems = cuttentItem.getmList();
			Set<Map.Entry<String, DayItem>> dayset = dayitems.entrySet();
	    	Iterator<Map.Entry<String, DayItem>> iter = dayset.iterator();
	    	// HashMap order is unspecified, so if one digit appears under several days, which day
	    	// is returned is not defined.
	    	while(iter.hasNext()){
	    		Map.Entry<String, DayItem> entry = iter.next();
	    		String key = entry.getKey();
	    		DayItem value = entry.getValue();
	    		if(value.getmNumberList().contains(String.valueOf(plateLast))){
	    			return Integer.parseInt(key);
	    		}
	    	}
    		return 0;
		}
		return 0;
	}

	/**
	 * 判断今天或明天（day==1）是否处于节假日区间
	 */
	public static boolean parseHolidayData(List<RestrictHolidayItem> hl,int day) {
		
		// Same target-day computation as the four-argument parseData: now, or exactly 24 hours
		// later for day==1, cut to the day's start.
		long timeSize = System.currentTimeMillis();
		if (day==1) {
			timeSize += AlarmManager.INTERVAL_DAY;
		}

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeSize);
		c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		 
		RestrictHolidayItem cuttentItem = getRestrictItem_2(c, hl);
		if (cuttentItem == null) {
			return false;
		}else{
			return true;
		}
		
	}
	
	
	/**
	 * 获取当前用户车辆中当天限行的车牌
	 */
	public static ArrayList<String> getRestrictCar(Context context,
			DayItem currentDay) {
		// Stays empty when there is no user file or the user type is neither 2 nor 3.
		ArrayList<String> s=new ArrayList<String>();
		String json = Util.readFile(context);
		if (json != null) {
			UserStruct mUserStruct = UserStruct.initializeUserStruct(json);
			int childType = mUserStruct.getUserType();
			switch (childType) {
			// Type 2 takes the cars from getAdvCarList and type 3 from getCompanyCarList.
			case 2:
				s = generateRestrictCar(mUserStruct.getAdvCarList(),
						currentDay);
				break;
			case 3:
				s = generateRestrictCar(
						mUserStruct.getCompanyCarList(), currentDay);
				break;
			}
		}
		return s;
	}

	/**
	 * 筛选尾号在当天限行号码中的车牌
	 */
	public static ArrayList<String> generateRestrictCar(
			ArrayList<String> arrayList, DayItem currentDay) {
		ArrayList<String> s = new ArrayList<String>();
		
		for (String item : arrayList) {
			// Only the last character is checked; an empty entry throws
			// StringIndexOutOfBoundsException from charAt.
			char last = item.charAt(item.length() - 1);
			if (!Character.isDigit(last)) {
				last = '\0';
			}
			if (currentDay.getmNumberList().contains(String.valueOf(last))){
				s.add(item);
			}
		}
		
		return s;
	}

	/**
	 * 查找包含指定日期的限号规则
	 */
	public static RestrictItem getRestrictItem(Calendar c1,
			List<RestrictItem> l2) {
		// Rule lookup is done by RestricUtils on the calendar's millis.
		return RestricUtils.getRestrictItem(c1.getTimeInMillis(), l2);
	}

	/**
	 * 查找包含指定日期的节假日区间
	 */
	public static RestrictHolidayItem getRestrictItem_2(Calendar c1,
			List<RestrictHolidayItem> l2) {
		return RestricUtils.getRestrictItem_2(c1.getTimeInMillis(), l2);
	}

	/**
	 * Posts a restriction notification with fixed id 2, so each call replaces the previous one,
	 * and it clears itself when tapped.
	 */
	public static void sendNotification(Context context,String message) {
		Intent intent = new Intent();
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);// 获得系统通知服务
		Notification notification = new Notification();// 创建通知实例
		notification.icon = R.drawable.ic_launcher;
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 设置自动清除
		notification.tickerText = message;
		notification.defaults = Notification.DEFAULT_SOUND;// 设置铃声
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);// PendingIntent，可以在未来某个时间执行。
		notification.setLatestEventInfo(context, "限号提示：", message, pendingIntent);// 设定展开后通知的样子
		mNotificationManager.notify(2, notification);//2为标志,显示展开后的通知
	}

	/**
	 * 在指定时间设置一次性闹钟
	 */
	public static void setAlarm(Context context,Calendar cal,int id,String plate, int day,int hour,int minute) {   
        // Extras travel inside a Bundle under the key "bundle", which is the only key
        // AlarmReceiver reads.
        Intent intent = new Intent(context,AlarmReceiver.class);   
        Bundle bundle = new Bundle();
        bundle.putString("plate", plate);
        bundle.putInt("type", day);
        bundle.putInt("hour", hour);
        bundle.putInt("minute", minute);
        intent.putExtra("bundle", bundle);
        // PendingIntent matching ignores extras, so the same plate id finds the same PendingIntent
        // and FLAG_UPDATE_CURRENT replaces its extras with the new ones.
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);   
        am.cancel(pi);//先取消可能存在的闹钟信息
        // A one-shot alarm that wakes the device at the computed time; rescheduling after it fires
        // is left to whatever handles the broadcast.
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);   
    }   

    /** 
     * 设置启动闹钟 
     */  
    public static void setAlarm(Context context,String plate, int day,int hour,int minute) {   
        int id = plateToInteger(plate);
        System.out.println("id:"+id+" plate:"+plate+" type:"+day+" hour:"+hour+" minute:"+minute);
        Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND,0);
		// If the time has already passed today, the first run is moved to tomorrow.
		if(System.currentTimeMillis()>c.getTimeInMillis()){
			c.add(Calendar.DATE, 1);
		}
        Intent intent = new Intent(context,AlarmReceiver.class);   
        Bundle bundle = new Bundle();
        bundle.putString("plate", plate);
        bundle.putInt("type", day);
        // Only plate and type are stored here; hour and minute are not put in this bundle.
        intent.putExtra("bundle", bundle);
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);   
        // Repeats daily from the first trigger; it shares the request code with the one-shot
        // variant, so whichever was set last holds the plate's slot and deleteAlarm cancels
        // either.
        am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);   
    }  

    /**
     * 将车牌转换为整数：数字保留，字母转为其字母序号
     */
    @SuppressLint("DefaultLocale")
	public static int plateToInteger(String plate){
    	String normal = plate.toUpperCase();
    	int num=0;
    	if(normal!=null){
    		normal = normal.replace("\\s*", "");
    		StringBuffer buffer = new StringBuffer();
    		// Digits are kept and letters A to Z become their positions 1 to 26 written in
    		// decimal; all other characters are dropped. For example "AB1" gives "1"+"2"+"1" = 121
    		// and "Z9" gives 269.
    		for(int i=0;i<normal.length();i++){
    			int chr = (int)(normal.charAt(i));
    			System.out.println("chr:"+chr);
    			if(chr>=48&&chr<=57)buffer.append(String.valueOf(normal.charAt(i)));
    			else if(chr>=97&&chr<=122)buffer.append(String.valueOf(chr-96));
    			else if(chr>=65&&chr<=90)buffer.append(String.valueOf(chr-64));
    		}
    		// Throws NumberFormatException when no digit or letter remains or the digits exceed
    		// the int range; different plates can give the same number, such as "L" and "AB" both
    		// giving 12, and then share one alarm slot.
    		num = Integer.parseInt(buffer.toString());
    	}
    	return num;	
    }

    public static void deleteAlarm(Context context,String plate){
    	int id = plateToInteger(plate);
    	AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);   
    	Intent intent = new Intent(context,AlarmReceiver.class);   
    	// Rebuilt with the same component and request code as setAlarm, so this matches and
    	// cancels that plate's alarm whatever extras it was set with.
    	PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	am.cancel(pi);
    }

    /**
     * 为当前用户开启提醒的车牌重新设置闹钟
     */
    public static void initAlarm(Context context){
    	// Re-installs the daily alarm for every stored prompt of the user's phone whose prompt
    	// flag is 1, each with its own plate, day, hour and minute.
    	String userInfo = Util.readFile(context);
		if(userInfo!=null){
			UserStruct userStruct = UserStruct.initializeUserStruct(userInfo);
			List<AlarmPrompt> list = Util.getAlarmPrompt(context,userStruct.getPhone());
			if(list!=null){
				for(int i=0;i<list.size();i++){
					if(list.get(i)!=null&&list.get(i).getPrompt()==1){
						setAlarm(context,list.get(i).getPlate(),list.get(i).getDay(),list.get(i).getHour(),list.get(i).getMinute());
					}
				}
			}
		}
    }

    /**
     * 取消当前用户所有车牌的闹钟
     */
    public static void deleteAlarmPrompt(Context context){
    	// Cancels the alarm of every stored prompt for the user's phone, whatever its prompt flag.
    	String userInfo = Util.readFile(context);
		if(userInfo!=null){
			UserStruct userStruct = UserStruct.initializeUserStruct(Util.readFile(context));
			List<AlarmPrompt> list = Util.getAlarmPrompt(context,userStruct.getPhone());
			if(list!=null){
				for(int i=0;i<list.size();i++){
					if(list.get(i)!=null){
						deleteAlarm(context,list.get(i).getPlate());
					}
				}
			}
		}
    }
}
