/*
 * A LinearLayout title bar with a return image and a title. It sends return clicks to the hosting
 * context through UIActionBar.CallBack, and can hide its bottom border.
 */
package com.evvirio.mph.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;

public class UIActionBar4 extends LinearLayout implements View.OnClickListener {

    Context mContext;

    ImageView mReturnButton;

    UIActionBar.CallBack mCallBack;

    TextView mTitleView;

    View mBottomBorder;

    public UIActionBar4(Context context) {
        super(context, null);
    }

    public UIActionBar4(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Reuses the CallBack interface of UIActionBar, so the hosting activity must implement
        // that interface to host this bar.
        mCallBack = (UIActionBar.CallBack) context;

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mReturnButton = (ImageView) findViewById(R.id.activity_basic_2_return);
        mTitleView = (TextView) findViewById(R.id.activity_basic_2_title);

        // Only the return image gets the listener, so onClick handles just that id, and
        // onClickActionBarHome is never called from this bar.
        mReturnButton.setOnClickListener(this);

        mBottomBorder = (View) findViewById(R.id.bottom_boder);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_basic_2_return:
                mCallBack.onClickActionBarReturn();
                break;

            default:
                break;
        }

    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * INVISIBLE keeps the border's height in the layout while hiding it.
     */
    public void hideBorder() {
        mBottomBorder.setVisibility(View.INVISIBLE);
    }

}
