/*
 * Parses a number-restriction protocol XML from the app assets and uses it to fill a scrolling
 * screen with today's and tomorrow's restricted numbers. After inflation, onFinishInflate looks up
 * the child views and then calls init, which parses the XML into RestrictItem objects with
 * DayItems keyed by day. init passes that list both to the protocol view and to parseData, which
 * fills the number labels. parseData also decides whether the personal section is shown. That
 * section lists the logged-in user's cars whose last digit is restricted today.
 */
package com.evvirio.mph.ui.restrictnumber;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.ui.datastruct.DayItem;
import com.evvirio.mph.ui.datastruct.RestrictItem;
import com.evvirio.mph.util.RestricUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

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

public class UIRestrict extends ScrollView {
	Context mContext;

	TextView mRestrictNum;
	TextView mRestrictNumTomorrow;
	StructRestrictCar mRestrictCar;
	StructRestrictNumberProtocol mProtocol;
	LinearLayout mPersonal;

	public UIRestrict(Context context) {
		super(context, null);
	}

	/**
	 * Only this constructor stores the context that init later uses to open the asset.
	 */
	public UIRestrict(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// These lookups must run before init, because parseData writes into these views.
		mRestrictNum = (TextView) findViewById(R.id.today_restrict_number);
		mRestrictNumTomorrow = (TextView) findViewById(R.id.tomorrow_restrict_number);
		mRestrictCar = (StructRestrictCar) findViewById(R.id.today_restrict_car);
		mProtocol = (StructRestrictNumberProtocol) findViewById(R.id.restrict_protocol_des);
		mPersonal = (LinearLayout) findViewById(R.id.personal_part);
		init();
	}

	private void init() {
		mContext.getResources();
		InputStream in = null;
		try {
			in = mContext.getAssets().open(
					"number_restrict_protocol.xml");
			// parseXml never returns null. If parsing fails partway, it returns the items
			// collected before the failure, so the protocol view and the labels still get a list.
			List<RestrictItem> l = parseXml(in);
			mProtocol.setContent(l);
			parseData(l);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void parseData(List<RestrictItem> l) {
		// c is the current instant and t is exactly one day later. Adding to DAY_OF_MONTH rolls
		// over month and year ends.
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		Calendar t = Calendar.getInstance();
		t.setTime(new Date());
		t.add(Calendar.DAY_OF_MONTH, 1);
		// The item covering each instant is looked up by milliseconds. When no item or no day
		// entry matches, the result stays null and the matching label keeps its previous text.
		RestrictItem cuttentItem = getRestrictItem(c,l);
		DayItem currentDay = null;
		currentDay = cuttentItem == null ? null : cuttentItem.getRestrictDay(c);
		RestrictItem tomorrowItem = getRestrictItem(t,l);
		DayItem tomorrowDay = null;
		tomorrowDay = tomorrowItem == null ? null : tomorrowItem.getRestrictDay(t);
		if (currentDay != null) {
			mRestrictNum.setText(currentDay.toRestrictNumber());
		}
		if (tomorrowDay != null) {
			mRestrictNumTomorrow.setText(tomorrowDay.toRestrictNumber());
		}
		// The personal section needs both a logged-in user and a restriction for today; otherwise
		// it is hidden.
		if (!MyApplication.isLogin() || currentDay == null) {
			mPersonal.setVisibility(View.GONE);
		} else {
			mRestrictCar.setContent(getRestrictCar(currentDay));
			mPersonal.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * User type 2 reads the advertising car list and type 3 the company car list. Any other type
	 * yields an empty list, so the personal view gets no cars.
	 */
	private ArrayList<String> getRestrictCar(DayItem currentDay) {
		ArrayList<String> s = new ArrayList<String>();
		// 2: advertising user, 3: company user
		switch (MyApplication.mUserStruct.getUserType()) {
		case 2:
			s = generateRestrictCar(MyApplication.mUserStruct.getAdvCarList(),currentDay);
			break;
		case 3:
			s = generateRestrictCar(
					MyApplication.mUserStruct.getCompanyCarList(),currentDay);
			break;
		default:
			break;
		}
		return s;
	}

	private ArrayList<String> generateRestrictCar(ArrayList<String> arrayList,DayItem currentDay) {
		ArrayList<String> s = new ArrayList<String>();
		for (String item : arrayList) {
			// Only the final character is compared, so each plate string must be non-empty. A
			// non-digit ending becomes '\0', which never equals a parsed digit such as "5". For
			// example, a plate ending in 5 is kept only if today's number list contains "5".
			char last = item.charAt(item.length() - 1);
			if (!Character.isDigit(last)) {
				last = '\0';
			}
			if (currentDay.getmNumberList().contains(String
					.valueOf(last))) {
				s.add(item);
			}
		}
		return s;
	}

	private RestrictItem getRestrictItem(Calendar c1,
			List<RestrictItem> l) {
		return RestricUtils.getRestrictItem(c1.getTimeInMillis(), l);
	}

	/**
	 * getElementsByTagName finds every "item" element at any depth. Its starttime and endtime
	 * attributes become both milliseconds and the raw strings. A date that fails to parse leaves
	 * that field unset, but the item is still added.
	 */
	public List<RestrictItem> parseXml(InputStream is) {
		List<RestrictItem> restrictItems = new ArrayList<RestrictItem>();
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		Document doc = null;
		RestrictItem restrictItem = null;

		factory = DocumentBuilderFactory.newInstance();
		try {
			builder = factory.newDocumentBuilder();
			doc = builder.parse(is);

			Element rootElement = doc.getDocumentElement();
			NodeList items = rootElement.getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++) {
				restrictItem = new RestrictItem();
				Node item = items.item(i);
				NamedNodeMap attrs = item.getAttributes();

				for (int h = 0; h < attrs.getLength(); h++) {
					Node attr = attrs.item(h);
					String nodeName=attr.getNodeName();
					if(nodeName.equals("starttime")){
						try {
							restrictItem.setmStartTime(changeToMillis(attr.getNodeValue()));
							restrictItem.setmStartTimeS(attr.getNodeValue());
						} catch (DOMException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}else if(nodeName.equals("endtime")){
						try {
							String t= attr.getNodeValue();
							long l =changeToMillis(t);
							restrictItem.setmEndTime(l);
							restrictItem.setmEndTimeS(attr.getNodeValue());
						} catch (DOMException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
				
				// Only direct children named dayitem are read. Their "number" children supply the
				// restricted numbers as text.
				NodeList childList1 = item.getChildNodes();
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
								dayItem.getmNumberList().add(subNode.getFirstChild().getTextContent());
							}
						}
						// The day map is keyed by the day attribute, so a later dayitem with the
						// same day replaces the earlier one.
						restrictItem.getmList().put(dayItem.getmDay(), dayItem);
					}
				}
				restrictItems.add(restrictItem);
				Log.e("ying", "......"+restrictItem.toString());
			}
			return restrictItems;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return restrictItems;
	}

	/**
	 * The pattern takes year, month and day separated by slashes and accepts one-digit months and
	 * days. The result is local midnight of that day in milliseconds. A new formatter is made on
	 * each call, so no SimpleDateFormat instance is shared.
	 */
	public long changeToMillis(String time) throws ParseException {
		long t = 0;
		SimpleDateFormat df = new SimpleDateFormat("y/M/d");
		t = df.parse(time).getTime();
		return t;

	}

}
