/*
 * Fills the details_list2 container with one StructQuicklyDealDetailItem per entry in the raw
 * quickly_deal_info JSON whose "area" equals the given area. onFinishInflate must locate the
 * container before setArea or init is called. Each call clears earlier rows before rebuilding them
 * from the file.
 */
package com.evvirio.mph.ui.quickdeal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ListQuickDealPlaceDetail extends LinearLayout {
	Context mContext;
	String mArea;
	LinearLayout mDetailsList;

	public ListQuickDealPlaceDetail(Context context, AttributeSet attrs) {

		super(context, attrs);
		mContext = context;
	}

	public ListQuickDealPlaceDetail(Context context) {

		super(context, null);
	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();
		mDetailsList = (LinearLayout) findViewById(R.id.details_list2);
	}

	/**
	 * 设置区域名字，并以此查找该区域下的案例
	 * 
	 * @param area
	 */
	public void setArea(String area) {

		init(area);
	}

	public void init(String area) {
		
		// The text must parse to an object holding an "info" array; each entry carries "area" plus
		// the fields StructQuicklyDealDetailItem reads.
		String info = Util.readProtocol(mContext, R.raw.quickly_deal_info);
		JSONTokener jsonParser = new JSONTokener(info);
		try {
			JSONObject person = (JSONObject) jsonParser.nextValue();
			JSONArray jsonArray = person.getJSONArray("info");
			// Clearing first makes repeated calls replace rows rather than append them; a
			// JSONException partway through keeps the rows added so far.
			mDetailsList.removeAllViews();

			LayoutInflater lf = LayoutInflater.from(mContext);
			for (int j = 0; j < jsonArray.length(); j++) {
				// The match is exact and case-sensitive; an entry without "area" throws from
				// getString and ends the loop.
				if (area.equals(jsonArray.getJSONObject(j).getString("area"))) {
					StructQuicklyDealDetailItem item = (StructQuicklyDealDetailItem) lf
							.inflate(R.layout.quickly_deal_result_struct, null);
					item.setContent(jsonArray.getJSONObject(j));
					mDetailsList.addView(item);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

}
