/*
 * Builds a grid of road crossings loaded from the server and shows a full-size picture of
 * whichever crossing is tapped. The constructor inflates the layout, wires the adapter and
 * listeners, then at once requests the crossing list. The reply reaches MyHandler, which appends
 * the parsed records to mPicList and refreshes the adapter. A tap on a cell sends a second request
 * for that crossing's picture and keeps the tapped cell in mClickItem. That reply is decoded into
 * the cell's data and shown in the large image view, and a tap on the image hides it again.
 */
package com.evvirio.mph.ui.roadstatus;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.component.ActivityBasic;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.datastruct.StructRoadDetailTest;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentRoadStatusListImageListTypeView implements AdapterView.OnItemClickListener, View.OnClickListener{
	private View currentRoadStatusListImageListTypeView;
	private Context context;
	private List<StructRoadDetailTest> mPicList;
	private MyHandler mHandler;
	private GridView mGridView;
	private ImageView mNormalView;
	/**
	 * Set in onItemClick after the picture request is queued, and read by initializePicList when
	 * the reply arrives as a later handler message.
	 */
	private StructRoadCrossingStatus mClickItem;
	private MyAdapter mMyAdapter;
	

	public CurrentRoadStatusListImageListTypeView(Context context) {
		super();
		this.context = context;
		init();

	}
	
	private void init() {
		// Inflated with no parent, so the returned root is what getView hands to the host and the
		// host attaches it.
		currentRoadStatusListImageListTypeView = LayoutInflater.from(context).inflate(R.layout.activity_road_status_city_road_detail_test, null);
		mPicList = new ArrayList<StructRoadDetailTest>();
		mHandler = new MyHandler();
		mGridView = (GridView) currentRoadStatusListImageListTypeView.findViewById(R.id.gridview);
        mMyAdapter = new MyAdapter();
		mGridView.setAdapter(mMyAdapter);
		mGridView.setOnItemClickListener(this);
		mNormalView = (ImageView) currentRoadStatusListImageListTypeView.findViewById(R.id.bigpic);
		mNormalView.setOnClickListener(this);
		
		// Sent from the constructor, so the context must already be both an ActivityBasic and a
		// ManagerCallBack, or the casts in getCityRoadStatus throw ClassCastException.
		getCityRoadStatus();
		
	}
	
	public View getView() {
		return currentRoadStatusListImageListTypeView;
	} 
	
	/**
	 * Appends and never clears, so each call adds records after the existing ones. A malformed
	 * element, such as one missing "roadcode", throws inside the try and is skipped, and the rest
	 * still load. It does not notify the adapter; the handler calls update afterwards.
	 */
	public void initializeRoadCrossingList(JSONArray jarray) {
		for (int i = 0; i < jarray.length(); i++) {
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
	
	private void getCityRoadStatus(){
		HashMap<String,String> map = new HashMap<String,String>();
		
		map.put("sectionId","");
		
		// The reply is routed by MyHandler under WHAT_GET_BITMAP_VERIFY_CODE to the crossing-list
		// parsing.
		UtilHttpRequest.executeRequest(
				(ActivityBasic) context,
				"http://203.0.113.10:8081/mobilePhoneClient/server.do",
				"getRoadBySectionCode",
				map,
				(ManagerCallBack) context,
				mHandler,
				MyHandler.WHAT_GET_BITMAP_VERIFY_CODE,
				false);
	}
	
	/**
	 * Only the first array element is used. An empty array makes getJSONObject(0) throw, which is
	 * caught, so the large view stays as it was. The picture is saved on the tapped cell's data
	 * and then displayed.
	 */
	public void initializePicList(JSONArray jarray) {
		try {
			Log.e("kai", "size of jaary: " + jarray.length());
			JSONObject jo = jarray.getJSONObject(0);
			mClickItem.getData().mNormalBitmap = Util.base64ToBitmap(jo
					.getString("imgStr"));
			mClickItem.getData().mNormalCreateTime = jo.getString("createTime");
            Matrix matrix = new Matrix();
            matrix.postTranslate(0,0);
            matrix.postScale(1,1);
			mNormalView.setImageBitmap(mClickItem.getData().mNormalBitmap);
            mNormalView.setImageMatrix(matrix);
			mNormalView.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		String picType = "1";
		// Grid positions index mPicList directly, because the adapter serves mPicList in the same
		// order.
		String roadCode = mPicList.get(position).mRoadCode;
		
		HashMap<String,String> map = UtilHttpRequest.generateParamasGetRoadPicByRoad(picType, roadCode);
		UtilHttpRequest.executeRequest(
				context,
				"http://203.0.113.10:8081/mobilePhoneClient/server.do",
				"getRoadPicByRoadCode",
				map,
				(ManagerCallBack) context,
				mHandler,
				MyHandler.WHAT_GET_NORMAL_BITMAP,
				false);
		
        
		// Assumes the grid item layout's root is a StructRoadCrossingStatus, which the adapter
		// also relies on when binding data.
		mClickItem = (StructRoadCrossingStatus) view;
	}
	

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.bigpic:
                // INVISIBLE hides the picture but keeps its layout space, which matches the
                // failure path in MyHandler.
                mNormalView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
    
	/**
	 * Mirrors mPicList one to one. Every getView call inflates a fresh cell and ignores
	 * convertView.
	 */
	class MyAdapter extends BaseAdapter{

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
			Log.e("kai","new convent view");
			View view = View.inflate(context, R.layout.struct_roadstatuscityroaddetail_test_grid_item, null);
			// With two zero measure specs, which are UNSPECIFIED, the cell reports its natural
			// height. That height then becomes the fixed row height in the layout params.
			view.measure(0, 0);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
					view.getMeasuredHeight()));
			((StructRoadCrossingStatus) view).setData(mPicList.get(position));
			return view;
			}

	}
	
	/**
	 * Dispatches server replies by msg.what. The JSON text is read from the "json_result" bundle
	 * entry. A ret of 0 carries content and a ret of 1 carries an error code.
	 */
	class MyHandler extends Handler{
		/*-------------------------------------- constant --------------------------------------*/
		public static final int WHAT_GET_BITMAP_VERIFY_CODE = 1;
		public static final int WHAT_GET_NORMAL_BITMAP = 2;
		/*-------------------------------------- method --------------------------------------*/
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("json_result");
			switch (msg.what) {
			
			case WHAT_GET_BITMAP_VERIFY_CODE:
				switch (Util.getRet(result)) {
				case 0: {
					String content = Util.getContent(result);
					System.out.println("content:"+content);
					JSONArray jarray;
					try {
						jarray = new JSONArray(content);
					} catch (JSONException e) {
						// Unparseable content becomes an empty array, so no records are added and
						// the grid refresh still runs.
						jarray = new JSONArray();
						e.printStackTrace();
					}
					
					initializeRoadCrossingList(jarray);
					update();
					
					break;
				}
				case 1:
					// The message must be numeric text; otherwise Integer.valueOf throws
					// NumberFormatException before the toast is shown.
					Toast.makeText(context,
							Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(result))),
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			break;
			case WHAT_GET_NORMAL_BITMAP:
				switch (Util.getRet(result)) {
				case 0: {
					String content = Util.getContent(result);
					JSONArray jarray;
					try {
						jarray = new JSONArray(content);
					} catch (JSONException e) {
						// On an empty array, initializePicList's read of index 0 fails and is
						// caught, so nothing is shown.
						jarray = new JSONArray();
						e.printStackTrace();
					}
					initializePicList(jarray);
					break;
				}
				case 1:
					mNormalView.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
			}
			break;
			default:
				break;
			}
		}
		
		private void update() {
			System.out.println("update");
			// Makes the GridView query getCount and getView again, so the newly appended records
			// appear.
			mMyAdapter.notifyDataSetChanged();
		}
	}
}
