/*
 * Displays a road's name and its camera picture in a full-screen dialog built through the nested
 * Builder. create inflates the layout, fills in the name and, when a road code is known, requests
 * a thumbnail; replies come back through the ManagerCallBack methods, which repost them to the
 * Builder's handler. Tapping the thumbnail requests a larger picture with a second type code and
 * shows it in a zoomable view in place of the thumbnail. Decoded pictures are also stored back
 * into the CurrentRoadStatus given to the Builder, if there is one.
 */
package com.evvirio.mph.ui.roadstatus;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.datastruct.CurrentRoadStatus;
import com.evvirio.mph.ui.widget.ZoomImageView;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.HttpThreadInterface;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrenRoadStatusDialog extends Dialog{

	public CurrenRoadStatusDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public CurrenRoadStatusDialog(Context context, View layout, int theme) {
		// The content view is set at construction, so the later findViewById calls on the same
		// layout change what the dialog shows.
		super(context, theme);
		setContentView(layout);
	}

	public static class Builder implements ManagerCallBack{
		private String address;
		String roadCode;
		private Bitmap bitmap;
		View layout;
		private CurrentRoadStatus currentRoadStatus;
		
		/**
		 * The first two codes serve both as the picture type sent to the server and as the message
		 * code that selects a handler branch. WHAT_GET_FAILED has no branch, so a failure only
		 * hides the progress indicator.
		 */
		private final int WHAT_GET_BITMAP_VERIFY_CODE = 0;
		private final int WHAT_GET_NORMA_BITMAP_VERIFY_CODE = 1;
		private final int WHAT_GET_FAILED = 2;
		
		private Context context;
		private int theme;
		
		public Builder(Context context){
			this.context = context;
			theme = R.style.dialog_full_screen;
		}
		
		public Builder setTheme(int theme){
			this.theme = theme;
			return this;
		}
		
		public Builder setAddress(String address){
			this.address = address;
			return this;
		}
		
		public Builder setRoadCode(String roadCode){
			this.roadCode = roadCode;
			return this;
		}
		
		public Builder setBitmap(Bitmap bitmap){
			this.bitmap = bitmap;
			return this;
		}
		
		/**
		 * Copies the address, road code and thumbnail from the status object, replacing any values
		 * set earlier through the other setters; a null status leaves them unchanged.
		 */
		public Builder setCurrentRoadStatus(CurrentRoadStatus currentRoadStatus){
			this.currentRoadStatus = currentRoadStatus;
			if(currentRoadStatus != null){
				address = currentRoadStatus.getAddress();
				roadCode = currentRoadStatus.getRoadCode();
				bitmap = currentRoadStatus.getmThumb();
			}
			return this;
		}
		
		public CurrenRoadStatusDialog create() {
		     // layout is inflated anew on each call and kept in the field, because the handler and
		     // the click listener look up their views through it.
		     layout = LayoutInflater.from(context).inflate(R.layout.dialog_road_status, null);
		     CurrenRoadStatusDialog dialog = new CurrenRoadStatusDialog(context, layout, theme);
		     if(address != null) {
		    	 ((TextView)layout.findViewById(R.id.name)).setText(address);
		    	 ((TextView)layout.findViewById(R.id.name)).setVisibility(View.VISIBLE);
		     } else {
		    	 ((TextView)layout.findViewById(R.id.name)).setVisibility(View.GONE);
		     }
		     // Without a road code no picture is requested.
		     if (roadCode != null) {
		    	 loadImage(WHAT_GET_BITMAP_VERIFY_CODE, roadCode);
			 }
		     return dialog;
		}
		
		final void loadImage(int type, String roadCode) {
			// type is used twice: it goes into the parameters as text and comes back as the
			// message code. For example, type 1 returns to the WHAT_GET_NORMA_BITMAP_VERIFY_CODE
			// branch.
			HashMap<String, String> map = UtilHttpRequest.generateParamasGetRoadPicByRoad(String.valueOf(type), roadCode);
			UtilHttpRequest.executeRequest(context, 
					"http://203.0.113.10:8081/mobilePhoneClient/server.do", 
					"getRoadPicByRoadCode", map, this, handler, type, false);
		}
		
		/**
		 * Created with the Builder, so replies are handled on the thread whose Looper was current
		 * when the Builder was constructed.
		 */
		private Handler handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message arg0) {
				((ImageView)layout.findViewById(R.id.progressbar)).setVisibility(View.GONE);
				switch (arg0.what) {
					case WHAT_GET_BITMAP_VERIFY_CODE:
						String result = arg0.getData().getString("json_result");
						switch (Util.getRet(result)) {
							case 0:
								String content = Util.getContent(result);
								JSONArray jarray;
								try {
									// Content that cannot be parsed becomes an empty array.
									// getJSONObject(0) in skillData then throws and is caught
									// there, so no picture is shown.
									jarray = new JSONArray(content);
								} catch (JSONException e) {
									jarray = new JSONArray();
									e.printStackTrace();
								}
								skillData(jarray);
								break;
						}
						break;
					case WHAT_GET_NORMA_BITMAP_VERIFY_CODE:
						String result1 = arg0.getData().getString("json_result");
						switch (Util.getRet(result1)) {
							case 0:
								String content = Util.getContent(result1);
								JSONArray jarray;
								try {
									jarray = new JSONArray(content);
								} catch (JSONException e) {
									jarray = new JSONArray();
									e.printStackTrace();
								}
								skillNormalData(jarray);
								break;
						}
						break;
				}
				return false;
			}
		});

		/**
		 * Uses only the first array element. A non-empty imgStr is decoded from Base64 into the
		 * thumbnail, cached on the status and made clickable; a missing imgStr key throws and is
		 * caught.
		 */
		final void skillData(JSONArray jarray) {
			try {
				Log.e("RoadStatusDialog", "size of jaary: " + jarray.length());
				JSONObject jo = jarray.getJSONObject(0);
				if (jo.getString("imgStr") != null && !jo.getString("imgStr").equals("")) {
					bitmap = Util.base64ToBitmap(jo.getString("imgStr"));
					if (currentRoadStatus != null) {
						currentRoadStatus.setmThumb(bitmap);
					}
					((ImageView)layout.findViewById(R.id.bitmap)).setImageBitmap(bitmap);
					((ImageView)layout.findViewById(R.id.bitmap)).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							((ImageView)layout.findViewById(R.id.progressbar)).setVisibility(View.VISIBLE);
							loadImage(WHAT_GET_NORMA_BITMAP_VERIFY_CODE, roadCode);
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Shows the full-size picture from the first array element in the zoomable view and then
		 * hides the thumbnail.
		 */
		final void skillNormalData(JSONArray jarray) {
			try {
				Log.e("RoadStatusDialog", "size of jaary: " + jarray.length());
				JSONObject jo = jarray.getJSONObject(0);
				if (jo.getString("imgStr") != null && !jo.getString("imgStr").equals("")) {
					final Bitmap bm = Util.base64ToBitmap(jo.getString("imgStr"));
					if (currentRoadStatus != null) {
						currentRoadStatus.setmNormalBitmap(bm);
					}
					((ImageView)layout.findViewById(R.id.normal_bitmap)).setVisibility(View.VISIBLE);
					// A null decode result shows the no_image drawable instead. Otherwise the
					// bitmap is handed over only after layout, because the zoom view needs its
					// measured width, and the listener removes itself so it runs once.
					if (bm != null) {
						final ViewTreeObserver vto2 = ((ImageView)layout.findViewById(R.id.normal_bitmap)).getViewTreeObserver();
						vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							
							@Override
							public void onGlobalLayout() {
								((ZoomImageView)layout.findViewById(R.id.normal_bitmap)).setImageBitmap(bm, ((ImageView)layout.findViewById(R.id.normal_bitmap)).getWidth());
								vto2.removeGlobalOnLayoutListener(this);
							}
						});
					} else {
						((ImageView)layout.findViewById(R.id.normal_bitmap)).setImageResource(R.drawable.no_image);
					}
					((ImageView)layout.findViewById(R.id.bitmap)).setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onRequestSuccess(Handler handler, String json, int what,
				HttpThreadInterface httpThread, String tag) {
			// Reposts the reply under json_result with the request's code, so the matching handler
			// branch runs; an error while posting becomes WHAT_GET_FAILED.
			try {
				Message m = Message.obtain(handler, what);
				Bundle data = new Bundle();
				data.putString("json_result", json);
				m.setData(data);
				handler.sendMessage(m);
			} catch (Exception e) {
				onExceptionThrow(handler, e);
			}
		}

		@Override
		public void onRequestFailed(Handler handler, int code) {
			// Failures carry no data, and their code has no branch in handleMessage.
			handler.sendEmptyMessage(WHAT_GET_FAILED);
		}

		@Override
		public void onExceptionThrow(Handler handler, Exception e) {
			handler.sendEmptyMessage(WHAT_GET_FAILED);
		}

		@Override
		public void onOtherReasonFailed(Handler handler, int error_code) {
			handler.sendEmptyMessage(WHAT_GET_FAILED);
		}

		@Override
		public void onCallBeforeExecuteRequest() {
			
		}

		@Override
		public void onInstallAPK(File saveFile) {
			
		}

		@Override
		public void onDownLoadSize(long downloadSize, long fileSize) {
			
		}
	}
}
