/*
 * Builds a report form where the user picks one status from a checkable list or types free text,
 * then presses send to submit a "revelation" request built from a RevelationStruct with type,
 * content, place and picture. Selecting a row updates the adapter's checked index and copies that
 * row's type and text into the struct, while the last row opens the text input instead. Location
 * and camera results come back through setAddress, onLocationChanged and setBitmap. The server
 * reply arrives on the handler and is shown as a toast.
 */
package com.evvirio.mph.ui.currentnews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityBasic;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.datastruct.RevelationStruct;
import com.evvirio.mph.ui.widget.DiscloseListView;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.util.HashMap;

/**
 * The context must be an Activity, ActivityBasic and ManagerCallBack, because the camera and send
 * actions cast it to each.
 */
public class DiscloseView implements AMapLocationListener{

	private Context context;
	private Handler handler;
	private View discloseView;
	private EditText place;
	private LinearLayout getPlace;
	private ImageView pic;
	private DiscloseListView listView;
	private DiscloseAdapter adapter;
	private Button send;
	private EditText content;
	private RevelationStruct mDataStruct;
	private LocationManagerProxy mLocationManagerProxy;
	
	private OnLocationListener listener;
	
	private final int DISCLOSE_NEWS = 0;
	public DiscloseView(Context context){
		this.context  = context;
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				String result = null;
				if(bundle != null){
					result = bundle.getString("json_result"); 
				}
				switch (msg.what) {
				case DISCLOSE_NEWS:
					switch (Util.getRet(result)) {
					case 0:
						int msgCode = Util.getMessage(result);
						if(msgCode == 0){
							Toast.makeText(DiscloseView.this.context, R.string.toast_data_send, Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(DiscloseView.this.context, Constant.ErrorMap.get(Util.getMessage(result)), Toast.LENGTH_SHORT).show();
						}
						break;
					case 1:
						Toast.makeText(DiscloseView.this.context, Constant.ErrorMap.get(Util.getMessage(result)), Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
					break;

				default:
					break;
				}
				return false;
			}
		});
		init();
		// No listener can be set yet during construction, so no lookup starts until getplace is
		// tapped.
		getPlaceDes();
	}
	
	private void init(){
		discloseView = LayoutInflater.from(context).inflate(R.layout.disclose_view, null);
		place =(EditText) discloseView.findViewById(R.id.place);
		getPlace = (LinearLayout) discloseView.findViewById(R.id.getplace);
		send = (Button) discloseView.findViewById(R.id.send);
		content = (EditText) discloseView.findViewById(R.id.content);
		pic = (ImageView) discloseView.findViewById(R.id.pic);
		listView = (DiscloseListView) discloseView.findViewById(R.id.status_list);
		adapter = new DiscloseAdapter(context);
		listView.setAdapter(adapter);
		mDataStruct = new RevelationStruct();
		initListener();
	}
	
	private void initListener(){
		getPlace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPlaceDes();
			}
		});
		
		pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);       
				((Activity) DiscloseView.this.context).startActivityForResult(intent,1);
			}
		});
		
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Typed text is used whenever the input is showing or no row has been chosen.
				// Example: picking row 0 hides the input and stores its title, so send submits
				// that title with row 0's type.
				if(content.getVisibility() == View.VISIBLE || mDataStruct.getmContentDes() == null){
					if(content.getText() != null){
						mDataStruct.setmContentDes(content.getText().toString());
					}else{
						mDataStruct.setmContentDes("");
					}
				}
				
				// MyApplication.mUserStruct must already hold the user.
				String userid = MyApplication.mUserStruct.getUserId();
				HashMap<String, String> map = UtilHttpRequest.generateParamasRevelation(userid,
						mDataStruct.getmType(), mDataStruct.getmContentDes(), mDataStruct.getmPlaceDes(), mDataStruct.picToString());
				UtilHttpRequest.executeRequest((ActivityBasic)context, "http://203.0.113.10:8081/mobilePhoneClient/server.do", "revelation",
						map, (ManagerCallBack) context, handler, DISCLOSE_NEWS, true);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.setIndext(position);
				// The redraw makes only the newly chosen row's checkbox appear checked.
				adapter.notifyDataSetChanged();
				// the last item stands for free text entered by the user
				if(adapter.getCount()-1 == position){
					content.setVisibility(View.VISIBLE);
					mDataStruct.mType = 1;
					mDataStruct.setmContentDes(null);
				}else{
					mDataStruct.setmType(adapter.getType(position));
					mDataStruct.setmContentDes(adapter.getContent(position));
					content.setVisibility(View.GONE);
				}
			}
		});
	
	}
	
	public void setAddress(String addressStr){
		// A null address is ignored, so a known address stays.
		if(addressStr != null){
			mDataStruct.mPlaceDes = addressStr;
			place.setText(mDataStruct.mPlaceDes);
		}
	}
	
	public void setOnLocationListener(OnLocationListener listener){
		this.listener = listener;
	}
	
	private void getPlaceDes(){
		if(listener != null){
			listener.startLocation();
		}
	}
	
	public void setBitmap(Bitmap bitmap){
		pic.setImageBitmap(bitmap);
		mDataStruct.setmPicDes(bitmap);
	}
	
	public void setVisibility(int visibility){
		discloseView.setVisibility(visibility);
	}
	
	public View getView(){
		return discloseView;
	}

	@Override
	public void onLocationChanged(Location arg0) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		System.out.println("---onLocationChanged---");
		// An error code of 0 gives the fix's address; otherwise a fixed placeholder text is shown.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			mDataStruct.mPlaceDes = amapLocation.getAddress();
            // Updates stop after the first good fix, if a proxy is held.
            if (mLocationManagerProxy != null) {
                    mLocationManagerProxy.removeUpdates(this);
                    mLocationManagerProxy.destroy();
                    mLocationManagerProxy = null;
            }
		} else {
			mDataStruct.mPlaceDes = "无地址信息";
		}
		place.setText(mDataStruct.mPlaceDes);
	}
}
