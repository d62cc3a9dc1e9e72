/*
 * Shows road crossings from the server in a pull-to-refresh, multi-column list, and shows a tapped
 * crossing's picture full size in an overlay ImageView that a tap hides again. Construction
 * inflates the layout, wires the listeners and requests the crossing list at once. Every server
 * reply comes back as a Handler message to MCallBack, which chooses a path by the message's what
 * code. mPicList is shared by the adapter, the reply handler and onItemClick. mClickItem is set
 * when an item is tapped and is read when that item's picture reply is handled.
 */
package com.evvirio.mph.ui.roadstatus;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.component.ActivityBasic;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.datastruct.StructRoadDetailTest;
import com.evvirio.mph.ui.widget.waterfallstream.MultiColumnListView;
import com.evvirio.mph.ui.widget.waterfallstream.MultiColumnPullToRefreshListView;
import com.evvirio.mph.ui.widget.waterfallstream.PLA_AdapterView;
import com.evvirio.mph.util.LruCacheBitmap;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采用瀑布流显示图片，支持下拉刷新
 * 
 */
public class CurrentRoadStatusWaterFallStreamTypeView implements PLA_AdapterView.OnItemClickListener,OnClickListener,MultiColumnListView.OnLoadMoreListener,MultiColumnPullToRefreshListView.OnRefreshListener {
	private Context context;
	
	/**
	 * Backing list for MyAdapter; each successful list reply clears it and fills it again, and
	 * onItemClick reads it by list position.
	 */
	private List<StructRoadDetailTest> mPicList;
	
	private MyAdapter mMyAdapter;
	
	private MultiColumnPullToRefreshListView mListView;
	
	private ImageView mNormalView;
	
	private Handler mHandler;
	/**
	 * Item view that was tapped last; initializePicList writes the decoded bitmap and its time
	 * into this view's data, so it must already be set when a picture reply is handled.
	 */
	private StructRoadCrossingStatusWaterFallStream mClickItem;
	
	private View currentRoadStatusListImageListTypeView;
	
	public CurrentRoadStatusWaterFallStreamTypeView(Context _context){
		context = _context;
		init();
	}

	/**
	 * The adapter and listeners are set up before getCityRoadStatus is called, so the reply
	 * handler always finds mListView and mMyAdapter ready.
	 */
	private void init(){
		currentRoadStatusListImageListTypeView = LayoutInflater.from(context).inflate(R.layout.activity_road_status_city_road_detail_waterfallstream,null);
		mPicList = new ArrayList<StructRoadDetailTest>();
		mHandler = new Handler(new MCallBack());
		mListView = (MultiColumnPullToRefreshListView)(currentRoadStatusListImageListTypeView.findViewById(R.id.mylistview));
		mMyAdapter = new MyAdapter();
		mListView.setAdapter(mMyAdapter);
		mListView.setOnRefreshListener(this);
		mListView.setLockScrollWhileRefreshing(true);
		mListView.setTextPullToRefresh(context.getString(R.string.pull_to_refresh_pull_label));
		mListView.setTextRefreshing(context.getString(R.string.pull_to_refresh_refreshing_label));
		mListView.setShowLastUpdatedText(true);
		mListView.setTextReleaseToRefresh(context.getString(R.string.pull_to_refresh_release_label));
		mListView.setOnItemClickListener(this);
		
		mNormalView = (ImageView)(currentRoadStatusListImageListTypeView.findViewById(R.id.bigpic));
		mNormalView.setOnClickListener(this);
		
		getCityRoadStatus();
	}
	
	public View getView(){
		return currentRoadStatusListImageListTypeView;
	}
	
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
			Log.e("ying", "new convent view");
			// Recycled rows are reused; a new row is inflated from an item layout whose root must
			// be a StructRoadCrossingStatusWaterFallStream, because the cast below depends on it.
			if(convertView == null){
				convertView = View.inflate(context, R.layout.struct_roadstatuscityroaddetail_waterfallstream_item, null);
			}
			final StructRoadCrossingStatusWaterFallStream temp = (StructRoadCrossingStatusWaterFallStream)convertView;
			temp.setData(mPicList.get(position));
			return convertView;
		}
		
	}
	
	
	/**
	 * Appends to mPicList without clearing it, so the caller clears it first; an element whose
	 * address or roadcode is missing throws JSONException on getString and is skipped.
	 */
	public void initializeRoadCrossingList(JSONArray jarray){
		for(int i=0;i<jarray.length();i++){
			JSONObject jo;
			try {
				jo = jarray.getJSONObject(i);
				StructRoadDetailTest item = new StructRoadDetailTest();
				item.mRoadCrossingDes = jo.getString("address");
				item.mRoadCode = jo.getString("roadcode");
				mPicList.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The reply is sent to mHandler with WHAT_GET_BITMAP_VERIFY_CODE, so it takes the same list
	 * path that onRefresh uses.
	 */
	private void getCityRoadStatus(){
		HashMap<String, String> map = new HashMap<String,String>();
		map.put("sectionId", "");
		UtilHttpRequest.executeRequest((ActivityBasic)context, "http://203.0.113.10:8081/mobilePhoneClient/server.do","getRoadBySectionCode", map, (ManagerCallBack)context, mHandler, MCallBack.WHAT_GET_BITMAP_VERIFY_CODE, false);
	}
    /**
     * 显示图片
     * @param jarray
     */
	public void initializePicList(JSONArray jarray){
		// Only the first element is used; an empty array throws on getJSONObject(0), which is
		// caught, and the overlay is left as it was.
		try {
			Log.e("ying", "size of jaary: "+jarray.length());
			JSONObject jo = jarray.getJSONObject(0);
			mClickItem.getData().mNormalBitmap =  Util.base64ToBitmap(jo.getString("imgStr"));
			mClickItem.getData().mNormalCreateTime = jo.getString("createTime");
			// A translate of 0 followed by a scale of 1 makes an identity matrix, so the bitmap is
			// drawn unscaled from the top-left corner.
			Matrix matrix = new Matrix();
			float scaleWidth = (float)1;
			float scaleHeight = scaleWidth;
			matrix.postTranslate(0, 0);
			matrix.postScale(scaleWidth, scaleHeight);
			mNormalView.setImageBitmap(mClickItem.getData().mNormalBitmap);
			mNormalView.setImageMatrix(matrix);
			mNormalView.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bigpic:
				// Tapping the overlay hides it so the list shows again; INVISIBLE keeps the
				// overlay's space in the layout.
				mNormalView.setVisibility(View.INVISIBLE);
				break;

		default:
			break;
		}
	}
	@Override
	public void onRefresh() {
		HashMap<String, String> map = new HashMap<String,String>();
		map.put("sectionId", "");
		UtilHttpRequest.executeRequestAuto((ActivityBasic)context, "http://203.0.113.10:8081/mobilePhoneClient/server.do","getRoadBySectionCode", map, (ManagerCallBack)context, mHandler, MCallBack.WHAT_GET_BITMAP_VERIFY_CODE, false);
	}
	@Override
	public void onLoadMore() {
		
	}
	
	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
			long id) {
		// position is offset by one for the pull-to-refresh header
		String type = "1";
		// Example: tapping the first grid item gives position 1, which reads mPicList index 0.
		String roadCode = mPicList.get(position-1).mRoadCode;
		HashMap<String, String> map = UtilHttpRequest.generateParamasGetRoadPicByRoad(type, roadCode);
		UtilHttpRequest.executeRequest(context, "http://203.0.113.10:8081/mobilePhoneClient/server.do","getRoadPicByRoadCode", map, (ManagerCallBack)context, mHandler, MCallBack.WHAT_GET_NORMAL_BITMAP, false);
		// Saves the tapped item view so that initializePicList can store the fetched picture in
		// its data.
		mClickItem = (StructRoadCrossingStatusWaterFallStream)view;
	}
	/**
	 * Reads the reply text from the "json_result" bundle entry; Util.getRet returning 0 means
	 * success, and 1 means an error whose message code is looked up in Constant.ErrorMap. It
	 * returns false, so the Handler's own handleMessage also runs.
	 */
	class MCallBack implements Handler.Callback{
		public static final int WHAT_GET_BITMAP_VERIFY_CODE = 0x01;
		public static final int WHAT_GET_NORMAL_BITMAP = 0x02;
		
		@Override
		public boolean handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String result = bundle.getString("json_result");
			JSONArray jarray;
			switch (msg.what) {
				case WHAT_GET_BITMAP_VERIFY_CODE:
					switch (Util.getRet(result)) {
					case 0:
						String content = Util.getContent(result);
						System.out.println("content:" + content);
						try {
							// Content that will not parse becomes an empty array, so the list is
							// cleared and shown empty.
							jarray = new JSONArray(content);
						} catch (JSONException e) {
							jarray =new JSONArray();
							e.printStackTrace();
						}
						mPicList.clear();
						initializeRoadCrossingList(jarray);
						LruCacheBitmap.getInstance().remove();
						if(mMyAdapter != null){
							mMyAdapter.notifyDataSetChanged();
						}
						break;
					case 1:
						Toast.makeText(
								context,
								Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(result))),
								Toast.LENGTH_SHORT).show();
	
						break;
					}
					// Runs whatever value getRet returns, so the refresh indicator stops on errors
					// as well.
					mListView.onRefreshComplete();
					break;
				case WHAT_GET_NORMAL_BITMAP:
					switch (Util.getRet(result)) {
					case 0:
						String content = Util.getContent(result);
						try {
							jarray = new JSONArray(content);
						} catch (JSONException e) {
							jarray =new JSONArray();
							e.printStackTrace();
						}
						initializePicList(jarray);
						break;
					case 1:
						// When the picture request fails, the overlay is hidden.
						mNormalView.setVisibility(View.INVISIBLE);
						break;
					default:
						break;
					}
					break;
	
				default:
					// Any other what code also ends a pending refresh.
					mListView.onRefreshComplete();
					break;
				}
			return false;
		}
	}
}
