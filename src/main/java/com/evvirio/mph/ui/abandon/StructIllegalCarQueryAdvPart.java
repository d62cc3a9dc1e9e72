/*
 * View section for an advanced car query. setUserContent fills the plate number, a readable car
 * type and the engine number from a JSON object and keeps that object. MyHandler reads a server
 * reply from the "json_result" bundle key. A ret of 0 opens ActivityIllegalCarDetail with the
 * reply content, and a ret of 1 toasts an error text looked up in Constant.ErrorMap.
 */
package com.evvirio.mph.ui.abandon;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.component.ActivityIllegalCarDetail;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class StructIllegalCarQueryAdvPart extends RelativeLayout implements View.OnClickListener{
	TextView mPlaterNumber;
	TextView mCarType;
	TextView mEngineNumber;
	EditText mVerifyCode;
	Button mAdvQueryButton;
	Context mContext;
	Resources mRes;
	/**
	 * Created in the two-argument constructor with the no-argument Handler constructor, so replies
	 * are handled on the Looper of the thread that inflates the view.
	 */
	MyHandler mHandler;
	
	// the car adv infor
	JSONObject mAdvInfor;

	public StructIllegalCarQueryAdvPart(Context context) {
		super(context, null);
	}

	public StructIllegalCarQueryAdvPart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mRes = context.getResources();
		mHandler = new MyHandler();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// common items
		mPlaterNumber = (TextView)findViewById(R.id.query_plate_number);
		mCarType = (TextView)findViewById(R.id.query_car_type);
		mEngineNumber = (TextView)findViewById(R.id.query_engine_number);
		mVerifyCode = (EditText)findViewById(R.id.query_verify_code);
		
		// adv query
		mAdvQueryButton = (Button)findViewById(R.id.illegal_adv_query_button);
		mAdvQueryButton.setOnClickListener(this);
	}

	
	/**
	 * Fields are filled in order. A missing key throws JSONException and leaves the later fields
	 * unchanged.
	 */
	public void setUserContent(JSONObject js){
		mAdvInfor = js;
		
		Log.e("ying", "enter the set user content ");
		try {
			mPlaterNumber.setText(js.getString("platenum"));
			String cartype = js.getString("cartype");
			// map the car type code to its description
			String[] cartypeNumbers = mContext.getResources().getStringArray(R.array.cartypenumber);
			// The type code is looked up in cartypenumber; a code not listed there is shown as is.
			int sequence = -1;
			// Linear search over codes. If cartype equals the entry at index 2, sequence becomes 2
			// and the description at index 2 is shown. This relies on cartypedescription being
			// parallel to cartypenumber and at least as long.
			for(int i = 0; i < cartypeNumbers.length; i++){
				if(cartype.equals(cartypeNumbers[i])){
					sequence = i;
					break;
				}
			}
			mCarType.setText(sequence >= 0 ? mContext.getResources().getStringArray(R.array.cartypedescription)[sequence] : cartype);
			
			mEngineNumber.setText(js.getString("enginenum"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	
	@Override
	public void onClick(View v) {
		
	}
	
	
	/**
	 * Replies are read from the "json_result" bundle key, the same key
	 * FragmentActivityBasic.onRequestSuccess uses.
	 */
	class MyHandler extends Handler {
		public static final int WHAT_ADV_QUERY = 1;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String result = null;
			if(bundle != null)
				result = bundle.getString("json_result");
			
			switch (msg.what) {
			case WHAT_ADV_QUERY:
				// Only ret values 0 and 1 are handled, and others are ignored. For 1 the message
				// must be a decimal string, or Integer.valueOf throws NumberFormatException before
				// the ErrorMap lookup.
				int ret = Util.getRet(result);
				switch(ret){
				//成功
				case 0:
					// success, transfer to the detail activity
					Intent intent = new Intent(mContext, ActivityIllegalCarDetail.class);
					Bundle bundle0 = new Bundle();
					// The detail activity receives the reply content under the key "test" and a
					// query_type of 1.
					bundle0.putString("test", Util.getContent(result));
					bundle0.putInt("query_type", 1);
					intent.putExtras(bundle0);
					mContext.startActivity(intent);
					break;
				//失败
				case 1 :
					// 错误
					Toast.makeText(mContext,
							   Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(result))), Toast.LENGTH_SHORT)
						      .show();
					break;
				default : break;
				}
			}
		}
	}
}
