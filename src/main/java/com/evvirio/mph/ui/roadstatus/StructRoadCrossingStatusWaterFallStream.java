/*
 * A card for a waterfall list that shows a road crossing's description and picture, sharing
 * bitmaps across cards through the LruCacheBitmap singleton keyed by road code. setData shows a
 * cached bitmap or the placeholder, starts a request only when no other card is already loading
 * that road, and tags the view with the road code. Replies reach MClassBack as handler messages
 * and are parsed there. initializePicList caches the bitmap but draws it only if the view's tag
 * still matches the reply's tag, since the card may have been rebound. Each reply or failure path
 * clears a loading flag.
 */
package com.evvirio.mph.ui.roadstatus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.evvirio.mph.ui.widget.waterfallstream.XImageView;
import com.evvirio.mph.util.LruCacheBitmap;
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
public class StructRoadCrossingStatusWaterFallStream extends LinearLayout implements android.view.View.OnClickListener, ManagerCallBack {

    Context mContext;
    XImageView mSrc;
    ImageView mRefreshButton;
    ImageView mRefreshImage;
    TextView mdes;
    /**
     * Plain Handler with MClassBack as its callback, bound to the looper of the thread that built
     * the view.
     */
    Handler mHandler;
    StructRoadDetailTest mCrossingStatus;

    public StructRoadCrossingStatusWaterFallStream(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StructRoadCrossingStatusWaterFallStream(Context context) {
        this(context, null);
    }

    public StructRoadCrossingStatusWaterFallStream(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mContext = ctx;
        mHandler = new Handler(new MClassBack());
    }

    public volatile boolean alreadyRefresh = false;
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSrc = (XImageView) findViewById(R.id.item_image);
        mRefreshButton = (ImageView) findViewById(R.id.refresh_button1);
        mRefreshImage = (ImageView) findViewById(R.id.refresh_image);
        mdes = (TextView) findViewById(R.id.item_text);
        mRefreshButton.setOnClickListener(this);
    }

    /**
     * A card can be rebound to another road while a request for the previous one is still out; the
     * tag set at the end lets initializePicList tell the two apart.
     */
    public void setData(StructRoadDetailTest data) {
        mCrossingStatus = data;
        mdes.setText(data.mRoadCrossingDes);
        Log.e("roadstatus", "data.mRoadCrossingDes:" + data.mRoadCrossingDes);
        // The loading flag keeps several bindings of the same road code from starting parallel
        // requests. Only the binding that sets it sends a request. Every binding shows the
        // placeholder until the cache holds the bitmap.
        if (LruCacheBitmap.getInstance().getBitmap(data.mRoadCode) == null) {
            mSrc.setImageResource(R.drawable.no_road_status_data);
            if (!LruCacheBitmap.getInstance().isLoading(data.mRoadCode)) {
                LruCacheBitmap.getInstance().setLoading(data.mRoadCode, true);
                refresh();
            }
        } else {
            mSrc.setImageBitmap(LruCacheBitmap.getInstance().getBitmap(data.mRoadCode));
        }
        this.setTag(data.mRoadCode);
    }

    public StructRoadDetailTest getData() {
        return mCrossingStatus;
    }

    /**
     * Same request as the single card, with the road code passed as the final argument; the tag
     * that onRequestSuccess receives is put into the message so MClassBack can match the reply to
     * a road.
     */
    private void refresh() {
        String dataType = "0";
        String roadCode = mCrossingStatus.mRoadCode;
        HashMap<String, String> params = UtilHttpRequest.generateParamasGetRoadPicByRoad(dataType, roadCode);
        UtilHttpRequest.executeRequest(mContext, "http://203.0.113.1:8081/mobilePhoneClient/server.do", "getRoadPicByRoadCode",
                params, this, mHandler, MClassBack.WHAT_GET_BITMAP_VERIFY_CODE, false, mCrossingStatus.mRoadCode);
    }


    /**
     * A manual refresh requests at once, without the cache and loading-flag checks in setData;
     * MClassBack clears the flag when the reply comes back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_button1:
                refresh();
                break;

        }
    }

    /**
     * Works from the reply's tag, not from the bound data. Example: a card bound to road A and
     * rebound to road B before A's reply arrives caches A's bitmap under A, but neither draws it
     * nor writes A's createTime into B's data.
     */
    public void initializePicList(JSONArray jarray, String tag) {
        JSONObject jo = null;
        try {
            Log.e("roadstatus", "size of jaary: " + jarray.length());
            // An empty array, built when the content is not valid JSON, makes this throw, so
            // nothing is cached and the card keeps what it already shows.
            jo = jarray.getJSONObject(0);
            if (this.getTag() != null && this.getTag().equals(tag)) {
                mCrossingStatus.mThumbCreateTime = jo.getString("createTime");
            }
            if (jo.getString("imgStr") != null && !jo.getString("imgStr").equals("")) {
               Bitmap map = Util.base64ToBitmap(jo.getString("imgStr"));
                // Only show the bitmap if this view still displays the requested road
                if (this.getTag() != null && this.getTag().equals(tag)) {
                    mSrc.setImageBitmap(map);
                }
               // Cached whether or not the card still shows this road, so the next setData for the
               // road draws it without a request.
               LruCacheBitmap.getInstance().addBitmap(tag, map);
            } else if (this.getTag() != null && this.getTag().equals(tag)) {
                mSrc.setImageResource(R.drawable.no_road_status_data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the tag beside the JSON; the failure callbacks send empty messages that carry no tag.
     */
    @Override
    public void onRequestSuccess(Handler handler, String json_result, int what,
                                 HttpThreadInterface callthread, String tag) {
        try {
            Message message = Message.obtain(handler, what);
            Bundle bundle = new Bundle();
            bundle.putString("json_result", json_result);
            bundle.putString("tag", tag);
            message.setData(bundle);
            handler.sendMessage(message);
        } catch (Exception e) {
            onExceptionThrow(handler, e);
        }
    }

    /**
     * All three failure callbacks send the same empty message, which MClassBack handles by
     * stopping the animation and clearing a loading flag.
     */
    @Override
    public void onRequestFailed(Handler handler, int state_code) {
        handler.sendEmptyMessage(MClassBack.WHAT_GET_FAILED);
    }

    @Override
    public void onExceptionThrow(Handler handler, Exception e) {
        handler.sendEmptyMessage(MClassBack.WHAT_GET_FAILED);
    }

    @Override
    public void onOtherReasonFailed(Handler handler, int error_code) {
        handler.sendEmptyMessage(MClassBack.WHAT_GET_FAILED);
    }

    @Override
    public void onDownLoadSize(long nowsize, long allsize) {

    }

    @Override
    public void onInstallAPK(File allTempFile) {

    }

/**
 * Non-static inner class, so it calls the outer card's hideProgress and initializePicList directly
 * and reads the card's current data.
 */
class MClassBack implements Handler.Callback{
    public static final int WHAT_GET_BITMAP_VERIFY_CODE = 1;
    public static final int WHAT_GET_FAILED = 2;

    @Override
    public boolean handleMessage(Message msg)  {
        JSONArray jarray = null;
        Bundle data = msg.getData();
        // An empty failure message carries an empty bundle, so tag is null here until the failure
        // branch replaces it.
        String tag = data.getString("tag");
        switch (msg.what) {
            case WHAT_GET_BITMAP_VERIFY_CODE:

                String json_result = data.getString("json_result");
                // Every return code stops the animation and clears the flag; only 0 parses the
                // content, and invalid JSON becomes an empty array.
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
                        initializePicList(jarray, tag);
                        LruCacheBitmap.getInstance().setLoading(tag, false);
                        break;
                    case 1:
                        hideProgress();
                        LruCacheBitmap.getInstance().setLoading(tag, false);
                        break;
                    default:
                        hideProgress();
                        LruCacheBitmap.getInstance().setLoading(tag, false);
                        break;
                }
                break;
            case WHAT_GET_FAILED:
                hideProgress();
                // Failure messages carry no tag, so the road this view shows is used instead
                tag = mCrossingStatus.mRoadCode;
                // falls through to clear the loading flag
            default:
                LruCacheBitmap.getInstance().setLoading(tag, false);
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which for a plain
        // Handler does nothing.
        return false;
    }
}

    /**
     * Both progress methods cast refresh_image's drawable to AnimationDrawable, so the layout must
     * give it an animation list.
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
     * Hook from the request helper; each branch of MClassBack stops the animation started here.
     */
    @Override
    public void onCallBeforeExecuteRequest() {
        showProgress();
    }
}
