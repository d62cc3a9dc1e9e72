/*
 * Form section for a normal car query: a city prefix selector, a plate number field, a count
 * display and a query button. A click checks the plate length, shows dialog 1 on the hosting
 * activity, and builds request parameters for "generalQuery" from the combined plate, logging
 * them. MyHandler shows illegalNum from a successful reply in the count view, or toasts the mapped
 * error text when ret is 1.
 */
package com.evvirio.mph.ui.abandon;

import android.content.Context;
import android.content.res.Resources;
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
import com.evvirio.mph.component.ActivityBasic;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.widget.StructCitySelector;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilJson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StructIllegalCarQueryNormalPart extends RelativeLayout implements View.OnClickListener{
	EditText mPlateNumber;
	StructCitySelector mCity;
	TextView mIllegalCount;
	Button mIllegalQueryButton;
	Context mContext;
	Resources mRes;
	/**
	 * Bound to the Looper of the thread that runs the two-argument constructor, which is the
	 * inflating thread.
	 */
	MyHandler mHandler;

	public StructIllegalCarQueryNormalPart(Context context) {
		super(context, null);
	}

	public StructIllegalCarQueryNormalPart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mRes = context.getResources();
		mHandler = new MyHandler();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// common items
		mPlateNumber = (EditText)findViewById(R.id.query_plate_number);
		
		// monitor data
		mIllegalCount = (TextView)findViewById(R.id.illegal_count);
		
		// normal query
		mIllegalQueryButton = (Button)findViewById(R.id.illegal_noral_query_button);
		mIllegalQueryButton.setOnClickListener(this);
		
		// get the default item from the configure xml
		int default_item = mContext.getResources().getInteger(R.integer.dialog_default_selected_item);
		// The selector starts on the item given by the dialog_default_selected_item resource.
		mCity = (StructCitySelector)findViewById(R.id.city);
		mCity.modifyCityType(default_item);

	}
	
	
	

	@Override
	public void onClick(View v) {
		Log.e("ying", "onclick");
		switch(v.getId()){
		// The context must be an ActivityBasic, because showDialog is called through a cast; any
		// other context throws ClassCastException.
		case R.id.illegal_noral_query_button:
			// 1 judge the input then do the request
			if(checkPlateNum()){
				
				// The plate value joins the selector text and the typed number: a selector showing
				// P and a field holding A12345 give PA12345.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("plate", mCity.getText() + mPlateNumber.getText().toString());
				// dialog
				((ActivityBasic)mContext).showDialog(1);
				
				// The third argument is true. The returned parameter map is only logged here.
				HashMap<String, String> params = Util.generateParams("generalQuery", UtilJson.mapTOJson(map).toString(),true);
				Log.e("ying", "interface: http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do");
				Log.e("ying","paramas: " + UtilJson.mapTOJson(params).toString());
				
			}
			break;
		}
	}
	
	/**
	 * Exact length equal to the plate_number_length resource integer; a toast is shown on
	 * mismatch.
	 */
	private boolean checkPlateNum(){
		String plate_number = mPlateNumber.getText().toString();
		boolean result = true;
		if(plate_number != null && plate_number.length() == mRes.getInteger(R.integer.plate_number_length))
			result = true;
		else{
			Toast.makeText(mContext, mRes.getString(R.string.toast_error_plate_number_error), Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}
	
	/**
	 * Code 1 means a normal query reply carrying its text under "json_result".
	 */
	class MyHandler extends Handler {
		public static final int WHAT_NORMAL_QUERY = 1;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_NORMAL_QUERY:
				// judge the result
				// a) success : get the result
				// b) failed : show the fail information
				Log.e("ying", "receive" + msg.getData().getString("json_result"));
				String result = msg.getData().getString("json_result");
				int ret = Util.getRet(result);
				switch(ret){
				//成功
				case 0:
					JSONObject js = null;
					try {
						// The content must parse as an object with an integer illegalNum;
						// otherwise JSONException leaves the count text unchanged.
						String content = Util.getContent(result);
						js = new JSONObject(content);
						int illegal_number = js.getInt("illegalNum");
						mIllegalCount.setText(String.valueOf(illegal_number));
					} catch (JSONException e) {
						e.printStackTrace();
					}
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
			// Also reached by falling through from the inner switch, where it does nothing.
			default : break;
			}
		}
	}
}
