/*
 * Shows a grid of area names fetched from the server and opens an area's intersection screen when
 * one is tapped. The constructor inflates the layout, attaches the adapter and click listener,
 * then requests the section list. MyHandler passes the parsed array to the adapter's setCityList,
 * which groups the section records by area name in mMap and keeps each distinct name, in
 * first-seen order, in mAreaList for display. A tap reads the area name from the cell's tag, looks
 * up its records in mMap, and starts the intersection activity with the first record's area id.
 */
package com.evvirio.mph.ui.roadstatus;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.component.ActivityRoadStatusAreaIntersection;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.illegalquery.DataCityRoadStatus;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentRoadStatusListTypeView implements AdapterView.OnItemClickListener{

    private View currentRoadStatusListTypeView;
	private Context context;
	/* -------------------------------------- variable -------------------------------------- */
	MyAdapter mAdapter;
	GridView mRoadGridList;
	/**
	 * Keyed by area name; each list holds every section record received for that area, in arrival
	 * order. It is filled only by setCityList and read by onItemClick.
	 */
	HashMap<String,List<DataCityRoadStatus>> mMap;
	MyHandler mHandler;
	
	
	public CurrentRoadStatusListTypeView(Context context) {
		super();
		this.context = context;
		init();
	}

	public View getView() {
		return currentRoadStatusListTypeView;
	}

	private void init() {
		currentRoadStatusListTypeView = LayoutInflater.from(context).inflate(R.layout.activity_current_road_status_list_type, null);
		mMap = new HashMap<String,List<DataCityRoadStatus>>();
		mHandler = new MyHandler();
		mAdapter = new MyAdapter();
		mRoadGridList = (GridView) currentRoadStatusListTypeView.findViewById(R.id.gridview);
		mRoadGridList.setAdapter(mAdapter);
		mRoadGridList.setOnItemClickListener(this);

        getCityRoadList();
	}
	/**
	 * Public, so it can be called again; the results add to the existing data because setCityList
	 * never clears mMap or mAreaList.
	 */
	public void getCityRoadList() {
		String areaid = "";
		HashMap<String,String> map = UtilHttpRequest.generateParamasGetSectionByArea(areaid);
		// The context must implement ManagerCallBack. The reply goes to mHandler under
		// WHAT_GET_CITY_ROAD_LIST.
		UtilHttpRequest.executeRequest(
				context,
				"http://203.0.113.10:8081/mobilePhoneClient/server.do",
				"getSectionByAreaId",
				map,
				(ManagerCallBack) context,
				mHandler,
				MyHandler.WHAT_GET_CITY_ROAD_LIST,
				true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tag is the area name that getView stored on the cell.
		String area = (String) view.getTag();
		String areaId = null;
		// An area with no records leaves areaId null, and the intent still carries the "areaId"
		// extra with that null. Only the first record's area id is passed, even when the area has
		// several records.
		if(mMap.get(area) != null && mMap.get(area).size() > 0){
			areaId = mMap.get(area).get(0).getmAreaId();
		}
		Intent intent = new Intent(context,ActivityRoadStatusAreaIntersection.class);
		intent.putExtra("areaId", areaId);
		context.startActivity(intent);
	}

	class MyAdapter extends BaseAdapter{
		/**
		 * Holds distinct area names in first-seen order; a name's index is its grid position.
		 */
		List<String> mAreaList;
		public MyAdapter() {
			mAreaList = new ArrayList<String>();
		}

		//add item to adapter
		public void setCityList (JSONArray arr) {
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					try {
						JSONObject js = arr.getJSONObject(i);
						DataCityRoadStatus data = new DataCityRoadStatus();
						data.setmArea(js.getString("areaname"));
						data.setmAreaId(js.getString("areaid"));
						data.setmRoadName(js.getString("address"));
						data.setmRoadCode(js.getString("sectionid"));
						if (mMap.containsKey(data.getmArea())) {
							mMap.get(data.getmArea()).add(data);
						} else {
							List<DataCityRoadStatus> l = new ArrayList<DataCityRoadStatus>();
							l.add(data);
							mMap.put(data.getmArea(), l);
							mAreaList.add(data.getmArea());

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Runs even when arr is null, so the grid redraws either way.
			notifyDataSetChanged();
		}


		@Override
		public int getCount() {
			
			return mAreaList.size();
		}

		@Override
		public Object getItem(int position) {
			return mAreaList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call, and convertView is not reused.
			View view = LayoutInflater.from(context).inflate(R.layout.struct_road_status_city_road_item, null);
			TextView des = (TextView) view.findViewById(R.id.city_road_des);
			des.setText(mAreaList.get(position));
			// The tag lets onItemClick find the area without going through the adapter.
			view.setTag(mAreaList.get(position));
			return view;
		}
		
	}
	
	class MyHandler extends Handler {
		/* -------------------------------------- constant -------------------------------------- */
		public static final int WHAT_GET_CITY_ROAD_LIST = 1;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			String result = "";
			switch (what) {
			case WHAT_GET_CITY_ROAD_LIST:
				Log.e("kai","receive" + msg.getData().getString("json_result"));
				result = msg.getData().getString("json_result");
				String message = null;
				String content = null;
				switch (Util.getRet(result)) {
				case 0:
					content = Util.getContent(result);
					// Starting from an empty array means a parse failure passes no records to
					// setCityList, which still refreshes the grid.
					JSONArray contentList = new JSONArray();
					try {
						contentList = new JSONArray(content);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					
					mAdapter.setCityList(contentList);
					break;
				case 1:
					Log.e("kai","ErrorType.FAILURE" + Util.getMessage(result));
					// The failure message must be numeric text, or Integer.valueOf throws
					// NumberFormatException.
					message = Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(result)));
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;

			}
		}
	}
}
