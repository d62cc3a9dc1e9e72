/*
 * Displays the online car-management screen: onCreate sets the title from a string resource, hides
 * the message bar and calls sendRecord, while addContents inflates one full-size content item and
 * asks for the message bar only when no user is logged in.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;

public class ActivityOnLineManageCar extends ActivityBasic2 {

    private final static int CONTENT_ID = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActionBar.setTitle(getResources().getString(R.string.lab_activity_online_manage_car));
        mMessageBar.setVisibility(View.GONE);

        sendRecord(36);
    }

    @Override
    public void addContents() {
        // The message bar is requested exactly when MyApplication reports no login.
        showMessageBar(!MyApplication.isLogin());

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = LayoutInflater.from(this);
        addContentSingleItem(inflater, lp, R.layout.activity_online_manage_car, CONTENT_ID);
    }
}
