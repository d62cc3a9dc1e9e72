/*
 * setArea rebuilds the rows: it clears details_list2 and reads the whole raw JSON file named by
 * getInfo. It then inflates one row, with company and address, for each entry whose area matches.
 * Subclasses change only getInfo to read another file.
 */
package com.evvirio.mph.ui.adjudication;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The traffic centres of one area, from raw adjudication_info
 * ({"info":[{area, company, address, phone}]}), one row each in details_list2.
 */
public class ListAdjudicationPayPlaceDetail extends LinearLayout {
	private LinearLayout mDetailsList;

	public ListAdjudicationPayPlaceDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// setArea needs this list, so it must not be called before onFinishInflate.
		mDetailsList = (LinearLayout) findViewById(R.id.details_list2);
	}

	protected int getInfo() {
		return R.raw.adjudication_info;
	}

	public void setArea(String area) {
		mDetailsList.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		try {
			JSONArray info = new JSONObject(Util.readRaw(getContext(), getInfo())).getJSONArray("info");
			for (int i = 0; i < info.length(); i++) {
				JSONObject place = info.getJSONObject(i);
				// Matching is exact string equality, so an area with no entries leaves the list
				// empty; only company and address are shown.
				if (place.getString("area").equals(area)) {
					View item = inflater.inflate(R.layout.adjudication_result_struct, mDetailsList, false);
					((TextView) item.findViewById(R.id.adjudication_name)).setText(place.getString("company"));
					((TextView) item.findViewById(R.id.adjudication_address)).setText(place.getString("address"));
					mDetailsList.addView(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
