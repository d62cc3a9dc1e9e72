/*
 * Lists the road crossings of one section in a grid and shows a tapped crossing's large picture on
 * top of it. init reads the "roadCode" extra, wires up the grid and the bigpic view, then requests
 * "getRoadBySectionCode" with that value as sectionId. A what = 1 reply fills mPicList with
 * address and road code, and the adapter is refreshed. A tap sends "getRoadPicByRoadCode" under
 * what = 2 and remembers the tapped cell in mClickItem. The what = 2 reply decodes the first image
 * into that cell's data and shows it in mNormalView. Tapping the big picture, or a failed picture
 * reply, hides it again.
 */
package com.evvirio.mph.component;

import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.datastruct.StructRoadDetailTest;
import com.evvirio.mph.ui.roadstatus.StructRoadCrossingStatus;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRoadStatusCityRoadDetailTest extends
        ActivityBasic2 implements OnItemClickListener ,OnClickListener{

    private MyHandler mHandler;
    private String roadCode;

    private static final int CONTENT_ID = 1;
    
    private List<StructRoadDetailTest> mPicList;
    private GridView mGridView;
    private MyAdapter mMyAdapter;
    
    private ImageView mNormalView;
    /**
     * The grid cell last tapped; initializePicList stores the decoded picture and its time in this
     * cell's data.
     */
    private StructRoadCrossingStatus mClickItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        mActionBar.setTitle(this.getResources().getString(R.string.realroadstatus));

        mMessageBar.setVisibility(View.GONE);

        init();
    }

    private void init() {
        
        roadCode = getIntent().getStringExtra("roadCode");

        mPicList = new ArrayList<StructRoadDetailTest>();
        mHandler = new MyHandler();

        mGridView = (GridView) findViewById(R.id.gridview);
        mMyAdapter = new MyAdapter();
        mGridView.setAdapter(mMyAdapter);
        mGridView.setOnItemClickListener(this);
        
        mNormalView = (ImageView) findViewById(R.id.bigpic);
        mNormalView.setOnClickListener(this);
        
        getCityRoadStatus();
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
            View view = View.inflate(ActivityRoadStatusCityRoadDetailTest.this,
                    R.layout.struct_roadstatuscityroaddetail_test_grid_item, null);
            view.measure(0, 0);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, view.getMeasuredHeight());
            view.setLayoutParams(layoutParams);
            ((StructRoadCrossingStatus)view).setData(mPicList.get(position));
            return view;
        }
        
        
    }

    /**
     * Appends one entry per crossing and does not refresh the grid; the handler calls update
     * afterwards. Entries missing "address" or "roadcode" are logged and skipped.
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
    
    private void getCityRoadStatus() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The "roadCode" extra from the list screen is sent under the key "sectionId".
        map.put("sectionId", roadCode);
        UtilHttpRequest.executeRequest(this,
                "http://203.0.113.10:8081/mobilePhoneClient/server.do",
                "getRoadBySectionCode", map, this, mHandler,
                MyHandler.WHAT_GET_BITMAP_VERIFY_CODE, false);
    }

    /**
     * Reads only the first array element. An empty array makes getJSONObject(0) throw
     * JSONException, which is caught, so the big view stays as it was. The matrix is the identity
     * (translate 0, 0, scale 1).
     */
    public void initializePicList(JSONArray jarray) {
        try {
            JSONObject jo = jarray.getJSONObject(0);
            mClickItem.getData().mNormalBitmap = Util.base64ToBitmap(jo.getString("imgStr"));
            mClickItem.getData().mNormalCreateTime = jo.getString("createTime");
            Matrix matrix = new Matrix();
            matrix.postTranslate(0, 0);
            matrix.postScale(1F, 1F);
            mNormalView.setImageBitmap(mClickItem.getData().mNormalBitmap);
            mNormalView.setImageMatrix(matrix);
            mNormalView.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addContents() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = LayoutInflater.from(this);
        addContentSingleItem(inflater, lp,
                R.layout.activity_road_status_city_road_detail_test, CONTENT_ID);
    }

    class MyHandler extends Handler {

        public static final int WHAT_GET_BITMAP_VERIFY_CODE = 1;
        public static final int WHAT_GET_NORMAL_BITMAP = 2;// 得到高清图片

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();

            String result = null;
            if (bundle != null) {
                result = bundle.getString("json_result");
            }

            switch (msg.what) {

            case WHAT_GET_BITMAP_VERIFY_CODE:
                switch (Util.getRet(result)) {
                case 0: {
                    String content = Util.getContent(result);
                    JSONArray jarray;
                    try {
                        jarray = new JSONArray(content);
                    } catch (JSONException e) {
                        jarray = new JSONArray();
                        e.printStackTrace();
                    }
                    // The list is filled before update, so notifyDataSetChanged sees the new
                    // count.
                    initializeRoadCrossingList(jarray);
                    update();
                    break;
                }
                case 1:
                    Toast.makeText(
                            ActivityRoadStatusCityRoadDetailTest.this,
                            Constant.ErrorMap.get(Integer.valueOf(Util
                                    .getMessage(result))), Toast.LENGTH_SHORT)
                            .show();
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
                        jarray = new JSONArray();
                        e.printStackTrace();
                    }
                    initializePicList(jarray);
                    break;
                }
                case 1:
                    // A failed picture request hides the big view without showing a toast.
                    mNormalView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
                }
                break;
            }
        }
        
        private void update(){
            mMyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
        // The picture type is fixed at "1" and sent together with the tapped crossing's road code.
        String picType = "1";
        String roadCode = mPicList.get(position).mRoadCode;
        HashMap<String, String> map = UtilHttpRequest.generateParamasGetRoadPicByRoad(picType, roadCode);
        UtilHttpRequest.executeRequest(this,
                "http://203.0.113.10:8081/mobilePhoneClient/server.do",
                "getRoadPicByRoadCode", map, this, mHandler,
                MyHandler.WHAT_GET_NORMAL_BITMAP, false);
        // Safe to cast because getView always returns a StructRoadCrossingStatus. The cell is kept
        // so the later reply can store its picture.
        mClickItem = (StructRoadCrossingStatus) view;
    }

    @Override
    public void onClick(View v) {
        // Only bigpic registers this listener, so its case is the only one handled.
        switch(v.getId()){
            case R.id.bigpic:
                mNormalView.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
