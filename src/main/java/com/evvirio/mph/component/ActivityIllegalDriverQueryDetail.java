/*
 * Driver violation detail page. When the user is logged in at creation it sends a driver query
 * built from the stored user's phone and licence number, and MyHandler feeds the reply into
 * UIIllegalDriverDetail. mView and mHandler are assigned in addContents on the logged-in path, and
 * the request names mHandler as its reply target. The reply arrives in the message bundle under
 * "json_result".
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.illegalquery.UIIllegalDriverDetail;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
*本活动为驾驶员信息查询后的信息展示页面
**/
public class ActivityIllegalDriverQueryDetail extends ActivityBasic2 {
	private static final int CONTENT_ID = 1;
	public static final String JSON_STRING = "test";
	//	车辆查询的json字符串数组的格式，目前是以company的样式传送过来的；
	public static final String QUERY_TYPE = "query_type";
	public static final int QUERY_ADV_TYPE = 1;
	public static final int QUERY_COMPANY_TYPE = 2;

	UIIllegalDriverDetail mView;
	MyHandler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.lab_activity_car_illegal_detail));
		// Defaults to 2 when there is no "type" extra, unlike the car query page's -1.
		MyApplication.querytype = getIntent().getIntExtra("type", 2);
		if(MyApplication.isLogin()){
			init();
		}
		sendRecord(23);
	}
	private void init(){
		query();
	}

	@Override
	public void addContents() {
		needLogin();
		if(MyApplication.isLogin()){
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			LayoutInflater inflater = LayoutInflater.from(this);
			mView = (UIIllegalDriverDetail)addContentSingleItem(inflater, lp, R.layout.activity_illegal_driver_query_detail, CONTENT_ID);
			mHandler = new MyHandler();
		}
	}

	/**
	 * Both values come from MyApplication.mUserStruct, so the logged-in user record must already
	 * be loaded.
	 */
	private void query() {
		String phone = MyApplication.mUserStruct.getPhone();
		String archiveNum = MyApplication.mUserStruct.getDriverLicence();
		String captcha = "123456";
		HashMap<String,String> map = UtilHttpRequest.generateParamasDriverIllegalQuery(phone, archiveNum, captcha);
		// The reply is routed to mHandler with what WHAT_DRIVER_QUERY.
		UtilHttpRequest.executeRequest(this, "http://203.0.113.10:8081/mobilePhoneClient/illegalSearch.do", "enterpriseQueryForDABH", map, this, mHandler, MyHandler.WHAT_DRIVER_QUERY, true);
	}
	
	class MyHandler extends Handler {
		public static final int WHAT_DRIVER_QUERY = 1;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String result = null;;
			// A message with no data leaves result null, and it is passed to Util.getRet as is.
			if (bundle != null) {
				result = bundle.getString("json_result");
			}
			switch (msg.what) {
			case WHAT_DRIVER_QUERY:
				// Ret 0 hands the content to the view and ret 1 shows an error toast; any other
				// ret is ignored and the view stays unfilled.
				switch (Util.getRet(result)) {
				case 0:
					String content = Util.getContent(result);
					mView.setContent(content);
					break;
				case 1:
					// The int code is looked up in Constant.ErrorMap for the toast text.
					int error = Util.getMessage(result);
					Toast.makeText(ActivityIllegalDriverQueryDetail.this, Constant.ErrorMap.get(error), Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}
		}
	}
	/**
	 * Hides the action bar while the view shows one record large; hidBigStruct restores only the
	 * action bar.
	 */
	public void showBigStruct(JSONObject json) {
		mActionBar.setVisibility(View.GONE);
		this.mView.showBigStruct(json);
	}
	public void hidBigStruct () {
		mActionBar.setVisibility(View.VISIBLE);
	}
}
