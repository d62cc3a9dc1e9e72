/*
 * A LinearLayout action bar that finds its title, divider, return and home views after inflation
 * and passes return and home clicks to the hosting context through its own CallBack interface.
 * setMode1 hides the return button and divider and swaps the home icon; the title is set
 * separately through setTitle.
 */
package com.evvirio.mph.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;

public class UIActionBar2 extends LinearLayout implements View.OnClickListener {

    Context mContext;

    ImageButton mReturnButton;

    ImageButton mHomeButton;

    ImageView iDivideImage;

    CallBack mCallBack;

    TextView mTitleView;

    public static interface CallBack {

        void onClickActionBarReturn();

        void onClickActionBarHome();

    }

    /**
     * Sets neither mContext nor mCallBack; those fields are assigned only by the attribute
     * constructor that inflation uses.
     */
    public UIActionBar2(Context context) {
        super(context, null);
    }

    public UIActionBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // The hosting context must implement UIActionBar2.CallBack, which is a separate type from
        // UIActionBar.CallBack; otherwise inflation fails with ClassCastException.
        mCallBack = (CallBack) context;

    }

    @Override
    protected void onFinishInflate() {
        // The ids can be resolved only after the children are inflated, so lookups and listeners
        // are set here rather than in the constructor.
        super.onFinishInflate();
        mReturnButton = (ImageButton) findViewById(R.id.return_button);
        mHomeButton = (ImageButton) findViewById(R.id.home_button);
        mTitleView = (TextView) findViewById(R.id.title_view);
        iDivideImage = (ImageView) findViewById(R.id.divide_image);

        mReturnButton.setOnClickListener(this);
        mHomeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_button:
                mCallBack.onClickActionBarReturn();
                break;
            case R.id.home_button:
                mCallBack.onClickActionBarHome();
                break;
        }

    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setMode1() {
        // INVISIBLE keeps the button's space in the row, unlike the GONE used by
        // UIActionBar.setMode1, so the title does not shift.
        mReturnButton.setVisibility(View.INVISIBLE);
        iDivideImage.setVisibility(View.INVISIBLE);
        mHomeButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.guide));
    }

}
