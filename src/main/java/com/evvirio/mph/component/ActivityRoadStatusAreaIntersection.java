/*
 * Lists the intersections of one area and shows a zoomable picture of a tapped intersection. init
 * reads the area id from the "areaId" intent extra and requests getRoadByAreaId with code 1.
 * MyHandler appends the reply's crossings to mPicList and refreshes the grid. A tap on a grid item
 * requests getRoadPicByRoadCode with code 2. MyHandler then decodes the first Base64 image into
 * normalBitmap and shows it in the ZoomImageView overlay. Tapping the overlay or pressing back
 * hides it and recycles the bitmap.
 */
package com.evvirio.mph.component;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.datastruct.StructRoadDetailTest;
import com.evvirio.mph.ui.widget.ZoomImageView;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRoadStatusAreaIntersection extends ActivityBasic2 implements AdapterView.OnItemClickListener,View.OnClickListener{
	
	private GridView mGridView;
	/**
	 * Only ever appended to, and shared by the adapter, the click handler and the parsers. Grid
	 * position equals list index.
	 */
	private List<StructRoadDetailTest> mPicList;
	private MyHandler mHandler;
	private MyAdapter mMyAdapter;
	/**
	 * Set by initializePicList and recycled and nulled whenever the overlay is closed, so a
	 * recycled bitmap is never shown again.
	 */
	private Bitmap normalBitmap;
	private ZoomImageView mNormalView;
	/**
	 * Serves as the request code for the area request, whose value 1 lands in MyHandler's
	 * WHAT_GET_BITMAP_VERIFY_CODE branch. It is also passed to addContentSingleItem.
	 */
	private static final int CONTENT_ID = 1;
	private String areaId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.realroadstatus));
		mMessageBar.setVisibility(View.GONE);
		init();
	}

	private void init() {
		// If the extra is absent, getCityRoadStatus sends nothing and the grid stays empty.
		areaId = getIntent().getStringExtra("areaId");
		mPicList = new ArrayList<StructRoadDetailTest>();
		mGridView = (GridView) findViewById(R.id.gridview);
		mNormalView = (ZoomImageView)findViewById(R.id.bigpic);

		mHandler = new MyHandler();
		mMyAdapter = new MyAdapter();
		mGridView.setAdapter(mMyAdapter);
		mGridView.setOnItemClickListener(this);
		mNormalView.setOnClickListener(this);
		getCityRoadStatus();
	}
	

	/**
	 * getString throws JSONException when "address" or "roadcode" is missing, so that crossing is
	 * skipped and the rest are still added.
	 */
	public void initializeRoadCrossingList(JSONArray jarray) {
		for(int i = 0; i < jarray.length(); i++) {
			try {
				JSONObject jo = jarray.getJSONObject(i);
				StructRoadDetailTest item = new StructRoadDetailTest();
				item.mRoadCrossingDes = jo.getString("address");
				item.mRoadCode = jo.getString("roadcode");
				mPicList.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void getCityRoadStatus() {
		if (areaId != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("areaId", areaId);
			UtilHttpRequest.executeRequest(this, "http://203.0.113.10:8081/mobilePhoneClient/server.do",
					"getRoadByAreaId", map, this, mHandler, CONTENT_ID, false);
		}
	}
	
	/**
	 * Only element 0 is used. An empty array makes getJSONObject(0) throw, which is logged, and
	 * normalBitmap keeps its previous value, null after a close. Decoding failures are caught by
	 * the second handler.
	 */
	public void initializePicList(JSONArray jarray) {
			try {
				JSONObject jo = jarray.getJSONObject(0);
				String pic = jo.getString("imgStr");
				normalBitmap = Util.base64ToBitmap(pic);
			} catch (JSONException e) {
				Log.e("initializePicList", "JSONException", e);
			} catch (Exception e) {
				Log.e("initializePicList", "Exception", e);
			}
	}
	
	
	/**
	 * With no bitmap, the overlay still opens and shows the no_image drawable.
	 */
	private void showBitmap() {
		mNormalView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mNormalView.setVisibility(View.VISIBLE);
		if (normalBitmap != null) {
			// wait for layout so the view width is known before scaling the bitmap
			final ViewTreeObserver vto2 = mNormalView.getViewTreeObserver();
			vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					mNormalView.setImageBitmap(normalBitmap,
							mNormalView.getWidth());
					// Removed after the first layout pass, so the bitmap is scaled and set only
					// once per showBitmap call.
					vto2.removeGlobalOnLayoutListener(this);
				}
			});
		}else {
			mNormalView.setImageResource(R.drawable.no_image);
		}
	}

	
	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		addContentSingleItem(inflater, lp, R.layout.activity_road_status_city_road_detail_list,CONTENT_ID);
	}

	
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPicList.size();
		}

		@Override
		public Object getItem(int position) {
			return mPicList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reused views are rebound, so the text is overwritten for each position.
			if (convertView == null) {
				convertView = LayoutInflater.from(ActivityRoadStatusAreaIntersection.this).
						inflate(R.layout.struct_road_status_area_intersection_item, null);
			}
			if (mPicList.get(position) != null) {
				TextView test = (TextView)convertView.findViewById(R.id.city_road_intersection);
				test.setText(mPicList.get(position).mRoadCrossingDes);
			}
			
			return convertView;
		}
		
	}

	
	/**
	 * Built by the no-argument constructor in init, so it runs on the thread that ran onCreate.
	 */
	class MyHandler extends Handler {
		public static final int WHAT_GET_BITMAP_VERIFY_CODE = 1;
		public static final int WHAT_GET_NORMAL_BITMAP = 2;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String result = null;
			JSONArray jarray;
			if (bundle != null) {
				result = bundle.getString("json_result");
			}
			switch (msg.what) {
			case WHAT_GET_BITMAP_VERIFY_CODE:
				switch (Util.getRet(result)) {
				case 0:
					String content = Util.getContent(result);
					try {
						jarray = new JSONArray(content);
					} catch (JSONException e) {
						jarray = new JSONArray();
						e.printStackTrace();
					}
					
					initializeRoadCrossingList(jarray);
					update();
					break;
				case 1:
					Toast.makeText(
							ActivityRoadStatusAreaIntersection.this,
							Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(result))),Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			case WHAT_GET_NORMAL_BITMAP:
				// showBitmap runs for every picture reply, including error codes, so the overlay
				// opens either with the decoded picture or with no_image.
				switch(Util.getRet(result)){
				case 0:
					String content  = Util.getContent(result);
					try {
						jarray = new JSONArray(content);
					}catch (JSONException e) {
						jarray = new JSONArray();
						e.printStackTrace();
					}
					
					initializePicList(jarray);
					break;
				case 1:
					break;
				}
				showBitmap();
				break;
			}
			
		}

		private void update() {
			mMyAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Value 2 equals WHAT_GET_NORMAL_BITMAP, so the reply reaches the picture branch of
		// MyHandler. The road code comes from the tapped position in mPicList.
		final int NORMAL_BITMAP = 2;
		String picType = "1";
		String roadCode = mPicList.get(position).mRoadCode;
		HashMap<String,String> map = UtilHttpRequest.generateParamasGetRoadPicByRoad(picType, roadCode);
		UtilHttpRequest.executeRequest(ActivityRoadStatusAreaIntersection.this,
				"http://203.0.113.10:8081/mobilePhoneClient/server.do", "getRoadPicByRoadCode", 
				map, ActivityRoadStatusAreaIntersection.this, mHandler, NORMAL_BITMAP, false);
	}
	
	@Override
	public void onClick(View v) {
			switch(v.getId()){
			case R.id.bigpic:
				mNormalView.setVisibility(View.GONE);
				// The null check lets a second close do nothing. Nulling after recycle makes a
				// later showBitmap fall back to no_image instead of using a recycled bitmap.
				if (normalBitmap != null) {
					normalBitmap.recycle();
					normalBitmap = null;
				}
				break;
			}
	}
	
	@Override
	public void onBackPressed() {
		// While the overlay is visible, back only closes it. Otherwise back leaves the activity as
		// usual.
		if (mNormalView.getVisibility() == View.VISIBLE) {
			mNormalView.setVisibility(View.GONE);
			if (normalBitmap != null) {
				normalBitmap.recycle();
				normalBitmap = null;
			}
		}else {
			super.onBackPressed();
		}
		
	}
}
