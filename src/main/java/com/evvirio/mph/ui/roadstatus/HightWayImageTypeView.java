/*
 * Requests one road picture from the server as soon as it is constructed and shows it in a
 * ZoomImageView, sized to the view's width. The constructor inflates the view first and then sends
 * the request, so the reply handler always has mZoomImage. MCallBack decodes a successful reply
 * into mPic. Every reply path, including errors and unknown codes, ends in showdata, which shows a
 * placeholder and, when a picture exists, swaps it in after layout.
 */
package com.evvirio.mph.ui.roadstatus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.component.ActivityBasic;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.datastruct.StructRoadDetail;
import com.evvirio.mph.ui.widget.ZoomImageView;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HightWayImageTypeView {
    private Context context;
    /**
     * Picture decoded from the last successful reply; it is null until one arrives.
     */
    private StructRoadDetail mPic;
    private ZoomImageView mZoomImage;
    private Handler mHandler;
    private View hightWayImageTypeView;

    public HightWayImageTypeView(Context _context) {
        context = _context;
        init();
        getHightWayStatusImage();
    }

    public View getView() {
        return hightWayImageTypeView;
    }

    private void init() {
        hightWayImageTypeView = LayoutInflater.from(context).inflate(R.layout.hight_way_image_type, null);
        mZoomImage = (ZoomImageView) hightWayImageTypeView.findViewById(R.id.zoom_image);
        mHandler = new Handler(new MCallBack());
    }

    /**
     * Each valid element overwrites mPic, so only the last one is kept; an empty array leaves mPic
     * as it was.
     */
    public void initializePicList(JSONArray jarray) {
        for (int i = 0; i < jarray.length(); i++) {
            JSONObject jo;
            try {
                jo = jarray.getJSONObject(i);
                StructRoadDetail item = new StructRoadDetail(Util.base64ToBitmap(jo.getString("pic")), jo.getString("time"));
                mPic = item;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The placeholder is set on every call; when mPic exists, the listener replaces it on the next
     * global layout pass, once getWidth gives a real width.
     */
    private void showdata() {
        if (mPic != null) {
            // the image is scaled to the view width, so wait until the view has been laid out
            final ViewTreeObserver vto2 = mZoomImage.getViewTreeObserver();
            vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mZoomImage.setImageBitmap(mPic.mPic, mZoomImage.getWidth());
                    // Removing the listener after its first callback keeps the bitmap from being
                    // set again on every later layout pass.
                    vto2.removeGlobalOnLayoutListener(this);
                }
            });
        }
        mZoomImage.setImageResource(R.drawable.no_image);
        mZoomImage.setVisibility(View.VISIBLE);
    }

    private void getHightWayStatusImage() {
        HashMap<String, String> map = new HashMap<String, String>();
        UtilHttpRequest.executeRequest((ActivityBasic) context, "http://203.0.113.10:8081/mobilePhoneClient/server.do",
                "getRoadPic", map, (ManagerCallBack) context, mHandler, MCallBack.WHAT_GET_BITMAP_VERIFY_CODE, false);
    }

    /**
     * Every branch calls showdata, so the image view becomes visible whether or not the request
     * succeeded.
     */
    class MCallBack implements Handler.Callback {
        public static final int WHAT_GET_BITMAP_VERIFY_CODE = 0x01;

        @Override
        public boolean handleMessage(Message msg) {
            JSONArray jarray;
            switch (msg.what) {
            case WHAT_GET_BITMAP_VERIFY_CODE:
                Bundle bundle = msg.getData();
                String result = bundle.getString("json_result");
                switch (Util.getRet(result)) {
                case 0:
                    String content = Util.getContent(result);
                    try {
                        jarray = new JSONArray(content);
                    } catch (JSONException e) {
                        jarray = new JSONArray();
                        e.printStackTrace();
                    }
                    initializePicList(jarray);
                    showdata();
                    break;
                case 1:
                    // The numeric message from the reply is looked up in Constant.ErrorMap to give
                    // the text of the toast.
                    Toast.makeText(context, Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(result))), Toast.LENGTH_SHORT).show();
                    showdata();
                    break;
                default:
                    showdata();
                    break;
                }
                break;
            default:
                showdata();
                break;
            }
            return false;
        }
    }
}
