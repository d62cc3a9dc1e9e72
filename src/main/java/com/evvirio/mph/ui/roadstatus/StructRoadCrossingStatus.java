/*
 * A list card that shows one road crossing's description and its latest picture, fetched from the
 * server. After inflation the child views are found, and setData binds a StructRoadDetailTest. The
 * first attach to a window, or a tap on the refresh button, sends a request through
 * UtilHttpRequest, with this view as callback and MyHandler as target. The callbacks turn a reply
 * or a failure into a message, and MyHandler parses the JSON, fills the picture and stops the
 * progress animation started before the request.
 */
package com.evvirio.mph.ui.roadstatus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.datastruct.StructRoadDetailTest;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.HttpThreadInterface;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class StructRoadCrossingStatus extends LinearLayout implements android.view.View.OnClickListener, ManagerCallBack {

    Context mContext;
    ImageView mSrc;
    ImageView mRefreshButton;
    ImageView mRefreshImage;
    TextView mdes;
    /**
     * Created by the no-argument Handler constructor inside the two-argument constructor, so
     * handleMessage runs on the looper of the thread that built the view.
     */
    MyHandler mHandler;
    StructRoadDetailTest mCrossingStatus;

    public StructRoadCrossingStatus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StructRoadCrossingStatus(Context context) {
        this(context, null);
    }

    public StructRoadCrossingStatus(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mContext = ctx;
        mHandler = new MyHandler();
    }

    /**
     * Set on the first attach, so attaching the same view again sends no further request; only the
     * refresh button asks again.
     */
    public volatile boolean alreadyRefresh = false;
    /**
     * Finds the children after inflation. The layout must hold item_image, refresh_button1,
     * refresh_image and item_text, or the listener setup and the other methods fail on null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSrc = (ImageView) findViewById(R.id.item_image);
        mRefreshButton = (ImageView) findViewById(R.id.refresh_button1);
        mRefreshImage = (ImageView) findViewById(R.id.refresh_image);
        mdes = (TextView) findViewById(R.id.item_text);
        mRefreshButton.setOnClickListener(this);
    }

    /**
     * Must run before the view is attached, because onAttachedToWindow calls refresh, which reads
     * the road code from this object; replies later write the thumbnail and its time into it.
     */
    public void setData(StructRoadDetailTest data) {
        mCrossingStatus = data;
        mdes.setText(data.mRoadCrossingDes);
        Log.e("roadstatus", "data.mRoadCrossingDes:" + data.mRoadCrossingDes);
    }

    public StructRoadDetailTest getData() {
        return mCrossingStatus;
    }

    /**
     * Requests pictures for the bound road with data type "0". The reply comes back through the
     * callbacks below carrying WHAT_GET_BITMAP_VERIFY_CODE, which MyHandler treats as a result.
     */
    private void refresh() {
        String dataType = "0";
        String roadCode = mCrossingStatus.mRoadCode;
        HashMap<String, String> params = UtilHttpRequest.generateParamasGetRoadPicByRoad(dataType, roadCode);
        UtilHttpRequest.executeRequest(mContext, "http://203.0.113.1:8081/mobilePhoneClient/server.do", "getRoadPicByRoadCode",
                params, this, mHandler, MyHandler.WHAT_GET_BITMAP_VERIFY_CODE, false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!alreadyRefresh) {
            Log.e("roadstatus", "onAttachedToWindow");
            alreadyRefresh = true;
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_button1:
                refresh();
                break;

        }
    }

    /**
     * Uses only the first entry of the list. Example: when the content was not valid JSON,
     * MyHandler passes an empty array, getJSONObject(0) throws, the exception is printed and the
     * picture keeps what it showed before.
     */
    public void initializePicList(JSONArray jarray) {
        JSONObject jo = null;
        try {
            Log.e("roadstatus", "size of jaary: " + jarray.length());
            jo = jarray.getJSONObject(0);
            mCrossingStatus.mThumbCreateTime = jo.getString("createTime");
            // createTime is stored before this check, so an entry with an empty imgStr still
            // records its time while the no-data drawable is shown.
            if (jo.getString("imgStr") != null && !jo.getString("imgStr").equals("")) {
                mCrossingStatus.mThumb = Util.base64ToBitmap(jo.getString("imgStr"));
                mSrc.setImageBitmap(mCrossingStatus.mThumb);
            } else {
                mSrc.setImageResource(R.drawable.no_road_status_data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Packs the raw JSON into a message for the given handler, so parsing and view updates happen
     * in handleMessage on that handler's thread; a failure while building or sending is reported
     * as an exception.
     */
    @Override
    public void onRequestSuccess(Handler handler, String json_result, int what,
                                 HttpThreadInterface callthread, String tag) {
        try {
            Message message = Message.obtain(handler, what);
            Bundle bundle = new Bundle();
            bundle.putString("json_result", json_result);
            message.setData(bundle);
            handler.sendMessage(message);
        } catch (Exception e) {
            onExceptionThrow(handler, e);
        }
    }

    /**
     * The three failure callbacks send the same empty message, whose only effect in MyHandler is
     * stopping the progress animation.
     */
    @Override
    public void onRequestFailed(Handler handler, int state_code) {
        handler.sendEmptyMessage(MyHandler.WHAT_GET_FAILED);
    }

    @Override
    public void onExceptionThrow(Handler handler, Exception e) {
        handler.sendEmptyMessage(MyHandler.WHAT_GET_FAILED);
    }

    @Override
    public void onOtherReasonFailed(Handler handler, int error_code) {
        handler.sendEmptyMessage(MyHandler.WHAT_GET_FAILED);
    }

    @Override
    public void onDownLoadSize(long nowsize, long allsize) {

    }

    @Override
    public void onInstallAPK(File allTempFile) {

    }

    /**
     * Dispatches on msg.what: 1 carries the reply under the "json_result" bundle key, 2 marks any
     * failure.
     */
    class MyHandler extends Handler {
        public static final int WHAT_GET_BITMAP_VERIFY_CODE = 1;
        public static final int WHAT_GET_FAILED = 2;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONArray jarray = null;
            switch (msg.what) {
                case WHAT_GET_BITMAP_VERIFY_CODE:
                    Bundle data = msg.getData();
                    String json_result = data.getString("json_result");
                    // Return code 0 carries the picture list as JSON content; any other code only
                    // stops the progress animation.
                    switch (Util.getRet(json_result)) {
                        case 0:
                            hideProgress();

                            String content = Util.getContent(json_result);

                            try {
                                jarray = new JSONArray(content);
                            } catch (JSONException e) {
                                jarray = new JSONArray();
                                e.printStackTrace();
                            }
                            initializePicList(jarray);
                            break;
                        case 1:
                        default:
                            hideProgress();
                            break;
                    }
                    break;
                case WHAT_GET_FAILED:
                    hideProgress();
                    break;
            }
        }
    }


    /**
     * Both progress methods cast refresh_image's drawable to AnimationDrawable, so that image must
     * be an animation list or they throw ClassCastException.
     */
    public void showProgress() {
        mRefreshImage.setVisibility(View.VISIBLE);
        AnimationDrawable loadingDrawable = (AnimationDrawable) mRefreshImage
                .getDrawable();
        loadingDrawable.start();
    }

    public void hideProgress() {
        AnimationDrawable loadingDrawable = (AnimationDrawable) mRefreshImage
                .getDrawable();
        loadingDrawable.stop();
        mRefreshImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Hook from the request helper; the animation started here is stopped by hideProgress on every
     * branch of MyHandler.
     */
    @Override
    public void onCallBeforeExecuteRequest() {
        showProgress();
    }
}
