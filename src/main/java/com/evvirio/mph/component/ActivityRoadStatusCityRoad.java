/*
 * Fetches the road-section list once at creation and groups the sections by area name, so the grid
 * shows one cell per distinct area. init must create mMap, mHandler and mAdapter before
 * getCityRoadList sends the request, because the reply is routed back to MyHandler. On a ret value
 * of 0, MyHandler passes the parsed array to MyAdapter.setCityList. setCityList fills the shared
 * mMap and the adapter's area list together, then refreshes the grid. A tap reads the area name
 * back from the cell's tag and uses mMap to find an area id to pass on.
 */
package com.evvirio.mph.component;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.illegalquery.DataCityRoadStatus;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one grid cell per area name found in the section list; tapping a cell opens
 * ActivityRoadStatusAreaIntersection with that area's id as the "areaId" extra.
 */
public class ActivityRoadStatusCityRoad extends
		ActivityBasic2 implements OnItemClickListener {

    private LinearLayout layout;
	GridView mRoadGridList;

	MyHandler mHandler;
	MyAdapter mAdapter;
	
	/**
	 * Keyed by area name, with each list holding that area's sections in reply order. A key is
	 * only ever added together with a one-element list, so every list here is non-empty.
	 */
	HashMap<String,List<DataCityRoadStatus>> mMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(this.getResources().getString(R.string.realroadstatus));
		
        init();
    }
	
	@Override
    protected void onStart() {
        super.onStart();
        // Passes false to the inherited showMessageBar each time the activity becomes visible,
        // including on return from the intersection screen.
        showMessageBar(false);
    }

	/**
	 * Order matters: mMap and mHandler must exist before getCityRoadList runs, since the reply
	 * goes to mHandler and setCityList writes into mMap.
	 */
	private void init() {

		mMap = new HashMap<String,List<DataCityRoadStatus>>();
		mHandler = new MyHandler();
		mAdapter = new MyAdapter();

		mRoadGridList = (GridView) findViewById(R.id.gridview);
		mRoadGridList.setAdapter(mAdapter);
		mRoadGridList.setOnItemClickListener(this);
		
		getCityRoadList();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	public void getCityRoadList(){
		String areaid = "";
		HashMap<String, String> map = UtilHttpRequest
				.generateParamasGetSectionByArea(areaid);
		// Sends "getSectionByAreaId" with the generated parameters. The reply comes back to
		// mHandler with what = 1, which matches MyHandler.WHAT_GET_CITY_ROAD_LIST.
		UtilHttpRequest.executeRequest(this,
				"http://203.0.113.10:8081/mobilePhoneClient/server.do",
				"getSectionByAreaId", map, this,
				mHandler, 1, true);
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The tag is the area name written by MyAdapter.getView. Because every list in mMap has at
		// least one entry, get(0) succeeds, and the first section's area id stands for the whole
		// area.
		String area = (String) view.getTag();
		Intent intent = new Intent(this,
				ActivityRoadStatusAreaIntersection.class);
		intent.putExtra("areaId", mMap.get(area).get(0).getmAreaId());
		startActivity(intent);
	}

	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		// Inflated without a parent; the MATCH_PARENT params are supplied separately through
		// addContentSingleItem.
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_road_status_city_road, null);
		
		addContentSingleItem(layout, lp);
	}
	
	
	/**
	 * mAreaList holds each distinct area name once, in first-seen order, and grid position i shows
	 * mAreaList.get(i).
	 */
	class MyAdapter extends BaseAdapter{

		List<String> mAreaList;
		public MyAdapter(){
			mAreaList = new ArrayList<String>();
		}
		
		/**
		 * Appends to the existing data and never clears it. Example: records with areas A, B, A
		 * give mMap {A: [r1, r3], B: [r2]} and mAreaList [A, B], so the grid has two cells. A
		 * record missing any of the four keys throws JSONException, is logged and skipped, and
		 * adds no area.
		 */
		public void setCityList(JSONArray arr){
			if(arr != null){
				for(int i=0;i<arr.length();i++){
					try {
						JSONObject js = arr.getJSONObject(i);
						
						DataCityRoadStatus data = new DataCityRoadStatus();
						data.setmArea(js.getString("areaname"));
						data.setmAreaId(js.getString("areaid"));
						data.setmRoadName(js.getString("address"));
						data.setmRoadCode(js.getString("sectionid"));
						
						// group sections by area; each new area becomes one grid item
						if(mMap.containsKey(data.getmArea())){
							mMap.get(data.getmArea()).add(data);
						}else{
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
			
			// Runs even when arr is null, so the grid is refreshed with whatever it already held.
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
			
			// Views are reused, so the tag and text are reset on every call; otherwise a recycled
			// cell would keep an earlier area name.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						ActivityRoadStatusCityRoad.this).inflate(
						R.layout.struct_road_status_city_road_item, null);
			}
			convertView.setTag(mAreaList.get(position));
			
			TextView des = (TextView) convertView
					.findViewById(R.id.city_road_des);
			des.setText(mAreaList.get(position));

			return convertView;
		}
	}
	
	class MyHandler extends Handler {

		public static final int WHAT_GET_CITY_ROAD_LIST = 1;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle bundle = msg.getData();

			String result = null;

			if (bundle != null) {
				result = bundle.getString("json_result");
			}

			switch (msg.what) {
			
			case WHAT_GET_CITY_ROAD_LIST:
				Log.i("handleMessage", "receive" + result);
				
				// A ret of 0 means the content holds the section array, and 1 means failure with a
				// message code. Any other value is ignored.
				switch (Util.getRet(result)) {
				case 0:
	                String content = Util.getContent(result);
	                // Starts as an empty array, so unparseable content still reaches setCityList,
	                // which then only refreshes the grid.
	                JSONArray contentList = new JSONArray();
	                try {
	                    contentList = new JSONArray(content);
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	                
	                mAdapter.setCityList(contentList);
                    break;
	            case 1:
	                Log.i("handleMessages", "ErrorType.FAILURE" + Util.getMessage(result));
	                // The reply message is parsed as an integer and looked up in Constant.ErrorMap
	                // for the toast text. A non-numeric message makes Integer.valueOf throw
	                // NumberFormatException.
	                Toast.makeText(ActivityRoadStatusCityRoad.this, Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(result))), Toast.LENGTH_SHORT).show();
	                break;
	            default:
	                break;
				}
				
				break;
			}

		}
	}
}
