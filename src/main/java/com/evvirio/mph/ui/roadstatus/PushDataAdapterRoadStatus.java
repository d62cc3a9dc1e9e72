/*
 * Adapter with one row per entry of the road_status string array; each row is colored from a
 * pushed message whose text holds underscore-separated status values, one per road, in the same
 * order. The row count always comes from the resource array, never from the message. setList only
 * swaps the parsed values, so the caller must notify the adapter to redraw.
 */
package com.evvirio.mph.ui.roadstatus;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.pushserver.DataConnectMessage;

import java.text.SimpleDateFormat;

public class PushDataAdapterRoadStatus extends BaseAdapter {
    private static final String DEV = "_";
    private static final String NAME = "TEXT";
    /**
     * Status tokens split from the message; token i belongs to road_status entry i.
     */
    String mArrary[];
    private Context context;
    private DataConnectMessage mMessage;
    private SimpleDateFormat format;

    public PushDataAdapterRoadStatus(Context context, DataConnectMessage msg) {
        this.context = context;
        mMessage = msg;
        // With no message, the array holds a single empty token.
        if (mMessage == null || msg.getContent().getMessage() == null || msg.getContent().getMessage() == "") {
            mArrary = new String[] { "" };
        } else {
            mArrary = msg.getContent().getMessage().split(DEV);
        }
    }

    /**
     * With no message, the array becomes empty, so its length differs from any non-empty
     * road_status and every row is drawn green.
     */
    public void setList(DataConnectMessage msg) {
        mMessage = msg;
        if (mMessage == null || msg.getContent().getMessage() == null || msg.getContent().getMessage() == "") {
            mArrary = new String[] {};
        } else {
            mArrary = msg.getContent().getMessage().split(DEV);
        }
    }

    @Override
    public int getCount() {
        // The count does not depend on the message, so a short or missing message still shows
        // every road.
        return context.getResources().getStringArray(R.array.road_status).length;
    }

    @Override
    public Object getItem(int position) {
        return context.getResources().getStringArray(R.array.road_status)[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.struct_road_status_high_road_item, null);
        TextView des = (TextView) convertView.findViewById(R.id.des);
        TextView status = (TextView) convertView.findViewById(R.id.status);
        status.setText("");
        // Example: with 3 road_status entries, the message "1_0_1" splits into 3 tokens, so row 1
        // is red and rows 0 and 2 are green; the message "1_0" gives 2 tokens, the lengths differ,
        // and every row is green.
        if (mArrary == null || mArrary.length != context.getResources().getStringArray(R.array.road_status).length) {
            if (mArrary.length != context.getResources().getStringArray(R.array.road_status).length) {
                convertView.setBackgroundColor(Color.GREEN);
            }
        } else {
            // "0" marks an interrupted road
            if (Integer.valueOf(mArrary[position]) == 0) {
                convertView.setBackgroundColor(Color.RED);
            } else {
                convertView.setBackgroundColor(Color.GREEN);
            }
        }
        des.setText(context.getResources().getStringArray(R.array.road_status)[position]);
        return convertView;
    }

}
