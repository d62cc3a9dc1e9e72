/*
 * Requests highway status text from the server when constructed and shows it in a GridView through
 * HighWayAdapter. The constructor inflates the view before it sends the request, so the reply
 * handler can reach listView. MCallBack parses a successful reply into an array, and
 * initializeHightwayList turns each element into a HightWayData holding its name and status. The
 * adapter is created on the first non-empty result; later results replace its list and notify it.
 */
package com.evvirio.mph.ui.roadstatus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HightWayListTypeView {
    private Context context;
    private Handler mHandler;
    private View hightWayListTypeView;
    private HighWayAdapter adapter;
    private GridView listView;

    public HightWayListTypeView(Context _context) {
        context = _context;
        init();
        getHightWayStatusList();
    }

    private void init() {
        hightWayListTypeView = LayoutInflater.from(context).inflate(R.layout.hight_way_list_type, null);
        listView = (GridView) hightWayListTypeView.findViewById(R.id.datas);
        mHandler = new Handler(new MCallBack());
    }

    public View getView() {
        return hightWayListTypeView;
    }

    /**
     * A null or empty array returns early, so the list already shown stays in place; optString
     * gives an empty string for a missing key, so an entry is skipped only when the element is not
     * an object.
     */
    public void initializeHightwayList(JSONArray jarray) {
        if (jarray == null || jarray.length() <= 0) {
            return;
        }
        List<HightWayData> datas = new ArrayList<HightWayData>();
        for (int i = 0; i < jarray.length(); i++) {
            JSONObject jo;
            try {
                jo = jarray.getJSONObject(i);
                HightWayData data = new HightWayData();
                data.setStatus(jo.optString("status"));
                data.setName(jo.optString("name"));
                datas.add(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The adapter is created lazily, so the grid has no adapter until the first non-empty
        // reply.
        if (adapter == null) {
            adapter = new HighWayAdapter(context);
            adapter.setList(datas);
            listView.setAdapter(adapter);
        } else {
            adapter.setList(datas);
            adapter.notifyDataSetChanged();
        }

    }

    private void getHightWayStatusList() {
        HashMap<String, String> map = new HashMap<String, String>();
        UtilHttpRequest.executeRequest(context, "http://203.0.113.10:8081/mobilePhoneClient/server.do",
                "getExpressWayStatusText", map, (ManagerCallBack) context, mHandler, MCallBack.WHAT_GET_HIGHT_WAY_CODE, false);
    }

    class MCallBack implements Handler.Callback {
        public static final int WHAT_GET_HIGHT_WAY_CODE = 0x01;

        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle;
            String result;
            JSONArray jarray;
            switch (msg.what) {
            case WHAT_GET_HIGHT_WAY_CODE:
                bundle = msg.getData();
                result = bundle.getString("json_result");
                // A getRet value other than 0 or 1 falls through without changing the view or
                // showing a message.
                switch (Util.getRet(result)) {
                case 0:
                    String content = Util.getContent(result);
                    try {
                        jarray = new JSONArray(content);
                    } catch (JSONException e) {
                        jarray = new JSONArray();
                        e.printStackTrace();
                    }
                    initializeHightwayList(jarray);
                    break;
                case 1:
                    // The numeric message from the reply is looked up in Constant.ErrorMap to give
                    // the text of the toast.
                    Toast.makeText(context, Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(result))), Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            }
            return false;
        }
    }
}
