/*
 * Builds a fault-report form with an address field, a description field, three photo slots and a
 * send button, and posts the report to the server. Tapping a photo slot starts the camera through
 * the hosting Activity with request code 2, 3 or 4, and the Activity must hand the result back
 * through setBitmap with that same code. The address comes from typing, from setAddress, or from a
 * map location fix delivered to onLocationChanged. Tapping the place row asks the registered
 * OnLocationListener to start locating. Send validates both fields, copies them and the photos
 * into a MalfunctionStruct and posts them, and the handler turns the server reply into a toast.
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
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.util.HashMap;

public class MalfunctionView implements AMapLocationListener {
	/**
	 * Request id passed to executeRequest and matched against msg.what in the handler, so the
	 * reply can be told apart from other requests.
	 */
	private final static int MALFUNCTION = 0;
	private View malfunctionView;
	private EditText content, address;
	private Button send;
	private ImageView pic1, pic2, pic3;

	private LinearLayout placeLayout;
	/**
	 * Collects the address, the description and up to three photos, and send reads every request
	 * value from it.
	 */
	private MalfunctionStruct malfunctionStruct;
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Null until setOnLocationListener is called; while it is null, location requests are skipped.
	 */
	private OnLocationListener listener;
	private Context context;

	public MalfunctionView(Context context) {
		this.context = context;
		init();
		getPlaceDes();
	}

	private void init() {
		// Inflated with no parent, so the caller must add getView() to its own layout for the form
		// to appear.
		malfunctionView = LayoutInflater.from(context).inflate(
				R.layout.malfunction_view, null);
		send = (Button) malfunctionView.findViewById(R.id.send);
		content = (EditText) malfunctionView
				.findViewById(R.id.malfunction_description);
		address = (EditText) malfunctionView
				.findViewById(R.id.malfunction_address);
		placeLayout = (LinearLayout) malfunctionView
				.findViewById(R.id.placelayout);
		pic1 = (ImageView) malfunctionView.findViewById(R.id.photo1);
		pic2 = (ImageView) malfunctionView.findViewById(R.id.photo2);
		pic3 = (ImageView) malfunctionView.findViewById(R.id.photo3);
		malfunctionStruct = new MalfunctionStruct();
		initListener();
	}

	private void initListener() {
		placeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPlaceDes();
			}
		});
		pic1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 2 marks the first slot; setBitmap maps the code back to pic1 when
				// the Activity delivers the photo.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				((Activity) context)
						.startActivityForResult(
								intent,
								2);
			}
		});
		pic2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				((Activity) context)
						.startActivityForResult(
								intent,
								3);
			}
		});
		pic3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				((Activity) context)
						.startActivityForResult(
								intent,
								4);
			}
		});
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check shows a hint toast and returns false when a field is empty, so nothing is
				// sent in that case.
				if(check())
				{
					if (address.getText() != null) {
						malfunctionStruct.setAddress(address.getText()
								.toString());
					}
					if (content.getText() != null) {
						malfunctionStruct.setContent(content.getText()
								.toString());
					}
					// Requires MyApplication.mUserStruct to be set before send is tapped.
					String userid = MyApplication.mUserStruct.getUserId();
					HashMap<String, String> param = null;
					param = UtilHttpRequest.generateParamasMalfunction(userid,
							malfunctionStruct.getStringType(),
							malfunctionStruct.getContent(),
							malfunctionStruct.getAddress(),
							malfunctionStruct.getNumber(),
							malfunctionStruct.picToString());
					// The reply comes back to handler with what set to MALFUNCTION; the casts need
					// context to be both an ActivityBasic and a ManagerCallBack, or a
					// ClassCastException is thrown.
					UtilHttpRequest.executeRequest(
							(ActivityBasic) context,
							"http://203.0.113.10:8081/mobilePhoneClient/server.do",
							"addAccount", param,
							(ManagerCallBack) context, handler,
							MALFUNCTION, true);
				}
			}
		});
	}
	/**
	 * Address is checked before description, so only one hint shows: with both fields empty, only
	 * the address hint appears.
	 */
	private boolean check()
	{
		boolean ret = false;
		if(address.getText()!=null&&!address.getText().toString().equals(""))
		{
			if(content.getText()!=null&&!content.getText().toString().equals(""))
			{
				ret = true;
			}else
			{
				Toast.makeText(context, R.string.activity_current_news_malfunction_description_hint, Toast.LENGTH_SHORT).show();
			}
		}else
		{
			Toast.makeText(context, R.string.activity_current_news_malfunction_address_hint, Toast.LENGTH_SHORT).show();
		}
		return ret;
	}
	/**
	 * Codes 2, 3 and 4 match the three camera launches; any other code changes no image but is
	 * still passed to the struct.
	 */
	public void setBitmap(Bitmap bitmap, int requestCode) {
		switch (requestCode) {
		case 2:
			pic1.setImageBitmap(bitmap);
			break;
		case 3:
			pic2.setImageBitmap(bitmap);
			break;
		case 4:
			pic3.setImageBitmap(bitmap);
			break;
		}
		malfunctionStruct.setBitmap(bitmap, requestCode);
	}

	public void setVisibility(int visibility) {
		malfunctionView.setVisibility(visibility);
	}

	public View getView() {
		return malfunctionView;
	}

	/**
	 * Only starts the lookup through the listener; the address arrives later through setAddress or
	 * onLocationChanged.
	 */
	private void getPlaceDes() {
		if (listener != null)
			listener.startLocation();
	}

	/**
	 * A null address is ignored, so the current field text stays; otherwise the struct and the
	 * field are both updated.
	 */
	public void setAddress(String address) {
		if (address != null) {
			malfunctionStruct.setAddress(address);
			this.address.setText(address);
		}
	}

	public void setOnLocationListener(OnLocationListener listener) {
		this.listener = listener;
	}

	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	/**
	 * Only an error code of 0 is treated as a usable fix, and any other code leaves the address
	 * unchanged. After a fix is used, a held proxy is stopped and released, so later fixes through
	 * it stop arriving.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			if (amapLocation.getAMapException().getErrorCode() == 0) {
				malfunctionStruct.setAddress(amapLocation.getAddress());
				address.setText(malfunctionStruct.getAddress());
				if (mLocationManagerProxy != null) {
					mLocationManagerProxy.removeUpdates(this);
					mLocationManagerProxy.destroy();
					mLocationManagerProxy = null;
				}
			}
		}
	}

	/**
	 * Built without a Looper argument, so it runs on the thread that created this view, where the
	 * toasts can be shown.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String result = null;
			if (bundle != null)
				result = bundle
						.getString("json_result");
			switch (msg.what) {
			case MALFUNCTION:
				// Ret 0 with message 0 is success; ret 0 with another message, and ret 1, show the
				// text mapped to that message code in Constant.ErrorMap; any other ret shows
				// nothing.
				switch (Util.getRet(result)) {
				case 0:
					if (Util.getMessage(result) == 0) {
						Toast.makeText(context, R.string.toast_data_send,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context,
								Constant.ErrorMap.get(Util.getMessage(result)),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context,
							Constant.ErrorMap.get(Util.getMessage(result)),
							Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

}
