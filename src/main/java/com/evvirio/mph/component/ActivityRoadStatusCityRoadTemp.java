/*
 * Requests the "schematicQuickfacts" picture and shows the first decoded image in a ZoomImageView,
 * or the no_image drawable when none is usable. init looks up the views and creates the handler
 * and list before the request is sent with what = 1. MyHandler passes a ret 0 reply to
 * initializePicList, which appends entries and then calls updateUI. A ret 1 reply shows a toast
 * from Constant.ErrorMap.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.datastruct.StructRoadDetail;
import com.evvirio.mph.ui.widget.SwitcherWidget;
import com.evvirio.mph.ui.widget.ZoomImageView;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRoadStatusCityRoadTemp extends ActivityBasic2 {

    private MyHandler mHandler;
    private String roadCode;
    private SwitcherWidget mPicSwitcher;
    private List<StructRoadDetail> mPicList;

    private ZoomImageView mZoomImage;

    private static final int CONTENT_ID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);

        mActionBar.setTitle(this.getResources().getString(R.string.cityroadstatus));

        mMessageBar.setVisibility(View.GONE);

        init();
        // Passes 31 to the inherited sendRecord once init has already issued the request.
        sendRecord(31);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passes false to the inherited showMessageBar each time the activity becomes visible.
        showMessageBar(false);
    }

    /**
     * Appends every decodable entry, but updateUI only ever displays element 0. Entries missing
     * "pic" or "time" are skipped.
     */
    public void initializePicList(JSONArray jarray) {
        for (int i = 0; i < jarray.length(); i++) {
            try {
                JSONObject jo = jarray.getJSONObject(i);
                StructRoadDetail item = new StructRoadDetail(
                        Util.base64ToBitmap(jo.getString("pic")),
                        jo.getString("time"));
                mPicList.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        updateUI();
    }

    private void updateUI() {
        // Example: two decoded pictures show the first. An empty list, or a null first bitmap from
        // base64ToBitmap, shows no_image instead.
        if (!mPicList.isEmpty() && mPicList.get(0).mPic != null) {
            // Passes the view's current width, which is 0 if layout has not yet run.
            mZoomImage.setImageBitmap(mPicList.get(0).mPic, mZoomImage.getWidth());
        }
        else {
            mZoomImage.setImageResource(R.drawable.no_image);
        }
    }

    private void getCityRoadStatus() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The parameter map is empty, and what = 1 routes the reply to
        // WHAT_GET_BITMAP_VERIFY_CODE.
        UtilHttpRequest.executeRequest(this,
                "http://203.0.113.10:8081/mobilePhoneClient/server.do",
                "schematicQuickfacts", map, this, mHandler,
                MyHandler.WHAT_GET_BITMAP_VERIFY_CODE, false);
    }

    private void init() {
        mPicSwitcher = (SwitcherWidget) findViewById(R.id.switcher);

        mZoomImage = (ZoomImageView) findViewById(R.id.zoom_image);
        mHandler = new MyHandler();

        mPicList = new ArrayList<StructRoadDetail>();
        roadCode = getIntent().getStringExtra("roadCode");

        // Logs the received "roadCode" extra under the "tester" tag.
        Log.e("tester", "roadcode...." + roadCode);
        getCityRoadStatus();

    }

    @Override
    public void addContents() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = LayoutInflater.from(this);
        addContentSingleItem(inflater, lp,
                R.layout.activity_road_status_city_road_detail, CONTENT_ID);
    }

    class MyHandler extends Handler {

        public static final int WHAT_GET_BITMAP_VERIFY_CODE = 1;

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
                        // Unparseable content becomes an empty array, so updateUI shows no_image
                        // unless earlier pictures were already stored.
                        jarray = new JSONArray();
                        e.printStackTrace();
                    }
                    initializePicList(jarray);
                    break;
                }
                case 1:
                    // The message is parsed as an integer to pick the toast text; a non-numeric
                    // message throws NumberFormatException.
                    Toast.makeText(
                            ActivityRoadStatusCityRoadTemp.this,
                            Constant.ErrorMap.get(Integer.valueOf(Util
                                    .getMessage(result))), Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
                }

                break;

            }
        }

    }
}
