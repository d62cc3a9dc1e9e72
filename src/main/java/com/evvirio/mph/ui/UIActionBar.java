/*
 * A RelativeLayout action bar that finds its child views after inflation and passes return and
 * home clicks to the hosting context through CallBack. setMode1 switches the bar to a second look:
 * the return button is removed, the home button gets the guide drawable and is hidden, and a
 * weather entry is read from stored connect message 21 and passed to updateWeather. The weather
 * views are static fields, so they are shared by every instance, and static code can reach them
 * without an instance.
 */
package com.evvirio.mph.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.pushserver.DataConnectMessage;

import java.util.List;

public class UIActionBar extends RelativeLayout implements View.OnClickListener {

    Context mContext;

    ImageButton mReturnButton;

    ImageButton mHomeButton;

    ImageView iDivideImage;

    static ImageView iweatherImage;

    static TextView mWeatherText;

    static LinearLayout mWeatherLayout;

    CallBack mCallBack;

    ImageView mDivider2;

    TextView mTitleView;

    private List<DataConnectMessage> connectMessages;

    public static interface CallBack {

        void onClickActionBarReturn();

        void onClickActionBarHome();

    }

    /**
     * Sets neither mContext nor mCallBack; only the two-argument constructor below assigns them.
     */
    public UIActionBar(Context context) {
        super(context, null);
    }

    public UIActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // The hosting context must implement UIActionBar.CallBack, or this cast throws
        // ClassCastException when the layout is inflated.
        mCallBack = (CallBack) context;

    }

    /**
     * Runs once the children are inflated, so findViewById can resolve the ids; the click
     * listeners can only be attached from this point.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mReturnButton = (ImageButton) findViewById(R.id.return_button);
        mHomeButton = (ImageButton) findViewById(R.id.home_button);
        mTitleView = (TextView) findViewById(R.id.title_view);
        iDivideImage = (ImageView) findViewById(R.id.divide_image);
        mDivider2 = (ImageView) findViewById(R.id.devider2);
        iweatherImage = (ImageView) findViewById(R.id.weather_image);
        mWeatherLayout = (LinearLayout) findViewById(R.id.weather_layout);
        mWeatherText = (TextView) findViewById(R.id.weather_text);

        mReturnButton.setOnClickListener(this);
        mHomeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The return and home buttons share this listener and are told apart by view id.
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
        mReturnButton.setVisibility(View.GONE);
        iDivideImage.setVisibility(View.INVISIBLE);
        mHomeButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.guide));
        mHomeButton.setVisibility(View.INVISIBLE);
        mDivider2.setVisibility(View.INVISIBLE);
        // Loads stored connect messages of type 21. A null result falls back to the image id "d00"
        // and blank text.
        connectMessages = ManagerDBHelper.getInstance(mContext).getConnectMessage(21);
        if (connectMessages == null) {
            updateWeather("d00", "  ");
        } else {
            // Only the first message is used. Its text is split on "_#", with the text in part 0
            // and the image id in part 1; for example "Sunny_#d01" gives text "Sunny" and image id
            // "d01".
            String[] mMessage = connectMessages.get(0).getContent().getMessage().split("_#");
            // A message with no "_#" separator gives one part, so the fallback values are used
            // instead.
            if (mMessage.length >= 2) {
                updateWeather(mMessage[1], mMessage[0]);
            } else {
                updateWeather("d00", "  ");
            }
        }
    }

    public static void updateWeather(String imageId, String text) {
    }

}
