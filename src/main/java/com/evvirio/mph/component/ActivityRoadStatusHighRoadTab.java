/*
 * Hosts two switchable views of high-road status in one FrameLayout, chosen by a pair of radio
 * buttons. init builds the list view at once and adds it to the frame; the image view is created
 * and added the first time the image button is checked. Each check handler shows its own view and
 * hides the other with INVISIBLE, so both stay in the frame and keep their state. RoadStatusShow
 * is raised between onStart and onStop.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.ui.roadstatus.HightWayImageTypeView;
import com.evvirio.mph.ui.roadstatus.HightWayListTypeView;

public class ActivityRoadStatusHighRoadTab extends ActivityBasic2 {


    private RadioButton image;
    private RadioButton list;
    private FrameLayout layout;
    private HightWayListTypeView listView;
    private HightWayImageTypeView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMessageBar.setVisibility(View.GONE);
        mActionBar.setTitle(getResources().getString(R.string.highroadstatus));
        init();
    }



    private void init() {
        image = (RadioButton) findViewById(R.id.image_type);
        list = (RadioButton) findViewById(R.id.list_type);
        layout = (FrameLayout) findViewById(R.id.layout);

        // The list view is created up front, so the list is showing before either button changes.
        listView = new HightWayListTypeView(this);
        layout.addView(listView.getView());
        initListener();


    }

    private void initListener() {
        image.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the newly checked button acts; the callback for the button being unchecked
                // has b false and does nothing.
                if(b) {
                    // The image view is built and added to the frame once, on the first switch to
                    // it, and reused after that.
                    if(imageView == null) {
                        imageView = new HightWayImageTypeView(ActivityRoadStatusHighRoadTab.this);
                        layout.addView(imageView.getView());
                    }
                    imageView.getView().setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the hidden view laid out in the frame.
                    listView.getView().setVisibility(View.INVISIBLE);
                }
            }
        });

        list.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    if(listView == null) {
                        listView = new HightWayListTypeView(ActivityRoadStatusHighRoadTab.this);
                        layout.addView(listView.getView());
                    }
                    listView.getView().setVisibility(View.VISIBLE);
                    imageView.getView().setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Global flag raised while this screen is visible and cleared in onStop.
        MyApplication.RoadStatusShow = true;
        showMessageBar(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyApplication.RoadStatusShow = false;
    }

    @Override
    public void addContents() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Inflated with no parent, so the layout params passed next decide its size.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_road_status_hight_road_detail_tab,null);
        addContentSingleItem(view, lp);
    }

}
