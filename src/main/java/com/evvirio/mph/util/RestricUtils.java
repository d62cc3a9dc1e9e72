/*
 * Loads two XML schedules, restriction rules and holiday ranges. For each it prefers a copy in the
 * app's private files and falls back to the bundled asset of the same name. Each parser turns
 * every item element into an object holding start and end dates, parsed as y/M/d into
 * local-midnight millis, plus its dayitem children. The lookup methods pick the first item whose
 * date range covers a given time. generateRestrictCar filters plate strings by their last
 * character against a DayItem's number list.
 */
package com.evvirio.mph.util;

import android.content.Context;

import com.evvirio.mph.ui.datastruct.DayItem;
import com.evvirio.mph.ui.datastruct.HolidayItem;
import com.evvirio.mph.ui.datastruct.RestrictHolidayItem;
import com.evvirio.mph.ui.datastruct.RestrictItem;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

public class RestricUtils {
	
	/**
	 * Only a missing private file triggers the fallback to the asset. If the asset also fails to
	 * open, the error is printed and null is returned, so callers must handle null as well as an
	 * empty list.
	 */
	public static List<RestrictItem> getRestricList(Context context) {
		List<RestrictItem> l = null;
		try {
			FileInputStream fin = context.openFileInput("number_restrict_protocol.xml");
			l = parseXml(fin);
		} catch (FileNotFoundException e) {
			try {
				InputStream in = context.getAssets().open("number_restrict_protocol.xml");
				l = parseXml(in);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return l;
	}
	
	/**
	 * Same lookup order as getRestricList, applied to the holiday file: private copy first,
	 * bundled asset second, and null if neither opens.
	 */
	public static List<RestrictHolidayItem> getRestricHolidayList(Context context) {
		List<RestrictHolidayItem> hl = null;
		try {
			FileInputStream fin = context.openFileInput("holiday_date.xml");
			hl = parseHolidayXml(fin);
		} catch (FileNotFoundException e) {
			try {
				InputStream in = context.getAssets().open("holiday_date.xml");
				hl = parseHolidayXml(in);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return hl;
	}

	/**
	 * Returns the first item whose inclusive range contains the time, so list order decides any
	 * overlap. It returns null if no item matches. End millis are 00:00 of the end date, so the
	 * range runs to the end of that day.
	 */
	public static RestrictItem getRestrictItem(long currentTime,List<RestrictItem> l){
		for(RestrictItem r : l ){
			if(r.getmStartTime() <= currentTime && currentTime < r.getmEndTime() + TimeUnit.DAYS.toMillis(1)){
				return r;
			}
		}
		return null;
	}
	
	/**
	 * Applies the same range test as getRestrictItem to holiday items. The start is inclusive, and
	 * the end is extended by one day of millis, so an end of day D covers times up to, but not
	 * including, 00:00 of day D+1. The first match in list order wins, and the result is null if
	 * none matches. l must be non-null.
	 */
	public static RestrictHolidayItem getRestrictItem_2(long currentTime,List<RestrictHolidayItem> l){
		for(RestrictHolidayItem r : l ){
			if(r.getmStartTime() <= currentTime && currentTime < r.getmEndTime() + TimeUnit.DAYS.toMillis(1)){
				return r;
			}
		}
		return null;
	}
	
	/**
	 * A null stream returns an empty list. The three caught exceptions can only come from building
	 * or parsing the document, before any item is read. So a malformed file is printed and yields
	 * an empty list, and the finally block closes the stream on every path.
	 */
	public static List<RestrictItem> parseXml( InputStream is ){
		
		if( is == null ){
			return new ArrayList<RestrictItem>();
		}
		
		List<RestrictItem> restrictItems = new ArrayList<RestrictItem>();
				
		 // 获取 DOM 解析器工厂对象: 
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		try {
			 // 通过 DOM 解析器工厂对象获取解析对象 DocumentBuilder: 
			DocumentBuilder builder = factory.newDocumentBuilder();
		
			 // 通过 DocumentBuilder 把 xml 文件关联到 dom : 
			Document doc = builder.parse(is);
		
			 // 从 dom 对象获取根节点( root element): 
			Element rootElement = doc.getDocumentElement();
		
			 // 从根节点获取所有 item: 
			NodeList items = rootElement.getElementsByTagName("item");
			
			// getElementsByTagName matches item elements at any depth, in document order. The
			// returned list therefore keeps the file's order, and that order decides overlaps in
			// the range lookups.
			for( int i=0;i<items.getLength();i++ ){
				RestrictItem restrictItem = new RestrictItem();
				
				 // 获取每个 item : 
				Node item = items.item(i);
							
				 // 获取每个 item 的属性 : 
				NamedNodeMap attrs = item.getAttributes();
				
				for( int h=0;h<attrs.getLength();h++ ){
					 // 获得返回的属性节点: 
					Node attr = attrs.item(h);
					
					 // 获得节点当前的名称 : 
					String nodeName1 = attr.getNodeName();
					
					// A value that fails to parse as y/M/d is printed. Neither the millis nor the
					// string field is set, because the parse throws before either setter runs.
					// Attributes other than starttime and endtime are ignored.
					if (nodeName1.equals("starttime")) {
						try {
							restrictItem.setmStartTime(changeToMillis(attr.getNodeValue()));
							restrictItem.setmStartTimeS(attr.getNodeValue());
						} catch (DOMException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}else if (nodeName1.equals("endtime")) {
						try {
							String t = attr.getNodeValue();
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
				
				// Child nodes include whitespace text nodes named #text. The name check skips them
				// along with any element other than dayitem.
				for ( int j=0;j<childList1.getLength();j++ ) {
					Node child1 = childList1.item(j);
					
					String nodeName = child1.getNodeName();
					
					if (nodeName.equals("dayitem")) {
						
						DayItem dayItem = new DayItem();
						
						 // 获取每个 dayitem 的属性 : 
						NamedNodeMap attrss = child1.getAttributes();
						
						for( int z=0;z<attrss.getLength();z++ ){
							 // 获得返回的属性节点: 
							Node attr = attrss.item(z);
							
							 // 获得节点当前的名称 : 
							String nodeName1 = attr.getNodeName();
							
							// Only the day and des attributes are read; others are ignored.
							if (nodeName1.equals("day")) {
								dayItem.setmDay(attr.getNodeValue());
							}else if (nodeName1.equals("des")) {
								dayItem.setmDes(attr.getNodeValue());
							}
							
						}
						
						NodeList sub1 = child1.getChildNodes();
						for(int k=0;k<sub1.getLength();k++){
							Node subNode=sub1.item(k);
							String subNodeName = subNode.getNodeName();
							// Each number element adds its first child's text as a string, so one
							// containing 7 adds "7". generateRestrictCar compares plate endings
							// against strings in this form.
							if (subNodeName.equals("number")) {
								dayItem.getmNumberList().add(subNode.getFirstChild().getTextContent());
							}
						}
								
						// Each dayitem is stored in the item's collection under its day attribute
						// value.
						restrictItem.getmList().put(dayItem.getmDay(), dayItem);
					}
				}
				
				restrictItems.add(restrictItem);
			}
			return restrictItems;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
	    } finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return restrictItems;
	}
	
	/**
	 * Same flow as parseXml, applied to holiday ranges, with an extra description attribute. Its
	 * dayitems are made of month and day elements. Parse failures give an empty list. A month or
	 * day text that is not an integer throws NumberFormatException out of this method, after the
	 * finally block has closed the stream.
	 */
	public static List<RestrictHolidayItem> parseHolidayXml( InputStream hin ){
		
		if( hin == null ){
			return new ArrayList<RestrictHolidayItem>();
		}
		
		List<RestrictHolidayItem> restrictItems = new ArrayList<RestrictHolidayItem>();
				
		 // 获取 DOM 解析器工厂对象: 
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		try {
			 // 通过 DOM 解析器工厂对象获取解析对象 DocumentBuilder: 
			DocumentBuilder builder = factory.newDocumentBuilder();
		
			 // 通过 DocumentBuilder 把 xml 文件关联到 dom : 
			Document doc = builder.parse(hin);
		
			 // 从 dom 对象获取根节点( root element): 
			Element rootElement = doc.getDocumentElement();
		
			 // 从根节点获取所有 item: 
			NodeList items = rootElement.getElementsByTagName("item");
			
			for( int i=0;i<items.getLength();i++ ){
				RestrictHolidayItem restrictItem = new RestrictHolidayItem();
				
				 // 获取每个 item : 
				Node item = items.item(i);
							
				 // 获取每个 item 的属性 : 
				NamedNodeMap attrs = item.getAttributes();
				
				for( int h=0;h<attrs.getLength();h++ ){
					 // 获得返回的属性节点: 
					Node attr = attrs.item(h);
					
					 // 获得节点当前的名称 : 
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
					}else if (nodeName1.equals("endtime")) {
						try {
							restrictItem.setmEndTime(changeToMillis(attr.getNodeValue()));
							restrictItem.setmEndTimeS(attr.getNodeValue());
						} catch (DOMException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}else if (nodeName1.equals("description")) {
						restrictItem.setmDes(attr.getNodeValue());
					}
					
				}
				
				NodeList childList1 = item.getChildNodes();
				
				for ( int j=0;j<childList1.getLength();j++ ) {
					Node child1 = childList1.item(j);
					
					String nodeName = child1.getNodeName();
					
					if (nodeName.equals("dayitem")) {
						
						HolidayItem dayItem = new HolidayItem();
						
						NodeList sub1 = child1.getChildNodes();
						for(int k=0;k<sub1.getLength();k++){
							Node subNode=sub1.item(k);
							String subNodeName = subNode.getNodeName();
							if (subNodeName.equals("month")) {
								// Month and day each come from the first child text of their
								// element, parsed with Integer.valueOf, so a month element
								// containing 5 sets 5. An element missing from a dayitem leaves
								// that field unset.
								dayItem.setmMonth(Integer.valueOf(subNode.getFirstChild().getTextContent()));
							}else if (subNodeName.equals("day")) {
								dayItem.setmDay(Integer.valueOf(subNode.getFirstChild().getTextContent()));
							}
						}
								
						// Dayitems are appended in file order, one per element.
						restrictItem.getmList().add(dayItem);
					}
				}
				
				restrictItems.add(restrictItem);
			}
			return restrictItems;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
	    } finally {
			try {
				hin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return restrictItems;
	}

	/**
	 * Returns, in input order, the plates whose last character appears in the day's number list.
	 * With numbers "2" and "7", plates ending in 12 and 57 are kept, and one ending in 33 is
	 * dropped. currentDay must be non-null and each plate non-empty.
	 */
	public static ArrayList<String> generateRestrictCar(ArrayList<String> arrayList, DayItem currentDay){
		ArrayList<String> s =new ArrayList<String>();
		for(String item :arrayList){
			char last =item.charAt(item.length()-1);
			if(Character.isDigit(last)==false){
				last=0;
			}
			if(currentDay.getmNumberList().contains(String.valueOf(last))){
				s.add(item);
			}
		}
		return s;
	}
	
	/**
	 * The y/M/d pattern accepts month and day with or without a leading zero and returns 00:00 of
	 * that date in the device's default time zone. Text that does not match throws ParseException
	 * for the caller to handle. A new formatter is built on each call, so no formatter state is
	 * shared between threads.
	 */
	public static long changeToMillis(String date) throws ParseException{
		
		SimpleDateFormat df = new SimpleDateFormat("y/M/d");
		return df.parse(date).getTime();
		
	}
}
