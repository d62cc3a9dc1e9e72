/*
 * Fetches an image captcha for the current user's phone and displays it in a tappable layout. A
 * click hides the hint and calls getBitmapVerifyCode. That method builds request parameters and
 * passes them to UtilHttpRequest along with mHandler and a what code. The reply reaches MyHandler,
 * which reads the JSON from the message bundle. On ret 0 it decodes the Base64 content into the
 * image; on ret 1 it shows the mapped error text. The hosting context must be both an
 * ActivityBasic and a ManagerCallBack, because the request casts it to each.
 */
package com.evvirio.mph.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityBasic;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.util.HashMap;

public class StructBitmapVerifyCode extends RelativeLayout implements
		View.OnClickListener {
	Context mContext;
	MyHandler mHandler;
	ImageView mImage;
	TextView mHint;

	/**
	 * Only the two-argument constructor sets mContext and mHandler, which the request and the
	 * reply handling both need.
	 */
	public StructBitmapVerifyCode(Context context) {
		super(context, null);
	}

	public StructBitmapVerifyCode(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.mHandler = new MyHandler();
	}

	/**
	 * The child views are looked up only after inflation, so the layout must contain both ids.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		mImage = (ImageView) findViewById(R.id.verify_code_button);
		mHint = (TextView) findViewById(R.id.verify_code_button_hint);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// The hint is hidden on the first tap and stays hidden afterwards.
		if (mHint.getVisibility() != View.GONE){
			mHint.setVisibility(View.GONE);
		}
		getBitmapVerifyCode();
		
	}
		
	private void getbitmaptest(){
		Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.delb);
		String base64 = Util.bitmapToBase64(bm);
		Log.e("dev","base64:    "+ base64+"     base64");		
		Bitmap base64_bm = Util.base64ToBitmap(base64);
		mImage.setImageBitmap(base64_bm);
	}


	class MyHandler extends Handler {
		public static final int WHAT_GET_BITMAP_VERIFY_CODE = 1;

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = null;
			Bundle bundle = msg.getData();
			if (bundle != null) {
				// json stays null when the message has no bundle; the JSON string is expected
				// under the key json_result.
				json = bundle.getString("json_result");
			}
	
			switch (msg.what) {
			case WHAT_GET_BITMAP_VERIFY_CODE:
				// Besides 0 and 1, ret 9999 and any other value leave the image and the screen
				// unchanged.
				switch (Util.getRet(json)) {
				case 0:
					String base64 = Util.getContent(json);
					Bitmap bitmap = Util.base64ToBitmap(base64);
					mImage.setImageBitmap(bitmap);
					break;
				case 1:
					Toast.makeText(mContext,
							Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(json))), Toast.LENGTH_SHORT)
							.show();
					break;
				case 9999:
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	public void getBitmapVerifyCode() {
		System.out.println("StructBitmapVerifyCode:getBitmapVerifyCode");
		// The captcha is requested for the logged-in user's phone, which is read from
		// application-wide state.
		String phone = MyApplication.mUserStruct.getPhone();

		HashMap<String, String> paramsMap = UtilHttpRequest
				.generateParamasGetBitmapVerifyCode(phone);

		UtilHttpRequest.executeRequest((ActivityBasic) mContext,
				"http://203.0.113.92:8081/mobilePhoneClient/itsAppUser.do", "getCaptchaToImage",
				paramsMap, (ManagerCallBack) mContext, mHandler,
				MyHandler.WHAT_GET_BITMAP_VERIFY_CODE, true);
	}
}
