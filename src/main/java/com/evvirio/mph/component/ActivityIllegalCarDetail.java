/*
 * Shows one car's violation details on a page that requires login, turning the intent's JSON extra
 * into a JSON array string for UIIllegalCarDetail. A query type extra decides whether the extra is
 * a single object to wrap or is already an array. showBigStruct and hidBigStruct switch the action
 * bar off and on around an enlarged view of one record.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.ui.illegalquery.UIIllegalCarDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询违法，车辆查询那边的详细信息页面
 * 
 *
 */
public class ActivityIllegalCarDetail extends ActivityBasic2 {
	/**
	 * Id handed to addContentSingleItem together with the layout.
	 */
	private static final int CONTENT_ID = 1;

	public static final String JSON_STRING = "test";
	//	车辆查询的json字符串数组的格式，目前是以company的样式传送过来的；
	public static final String QUERY_TYPE = "query_type";
	public static final int QUERY_ADV_TYPE = 1;
	public static final int QUERY_COMPANY_TYPE = 2;

	UIIllegalCarDetail view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A car's details are a car query, whichever list opens them (addContents reads the type).
		MyApplication.querytype = 1;
		// querytype is set before this call, so the base setup already sees car mode.
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.lab_activity_car_illegal_detail));
	}

	@Override
	public void addContents() {
		// view is assigned only on the logged-in path below and stays null otherwise.
		needLogin();
		
		if(MyApplication.isLogin()){
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			LayoutInflater inflater = LayoutInflater.from(this);
			view = (UIIllegalCarDetail)addContentSingleItem(inflater, lp, R.layout.activity_illegal_car_detail, CONTENT_ID);
			String js = getIntent().getExtras().getString(JSON_STRING);
			String json;
			// Example: type 1 with extra {"a":1} becomes [{"a":1}]; type 2 passes the array text
			// through unchanged; any other value, including a missing extra read as 0, gives "{}".
			switch (getIntent().getExtras().getInt(QUERY_TYPE)) {
			case QUERY_ADV_TYPE:
			//target单个的json形式
				//为了适应下面的解析，我把target的jsonobject新建一个JSONArray放进去传进去。
				JSONArray jsarray = new JSONArray();
				try {
					JSONObject js1 = new JSONObject(js);
					jsarray.put(js1);
				} catch (JSONException e) {
					// Invalid JSON is only printed, the array stays empty and "[]" is passed on.
					e.printStackTrace();
				}
				json = jsarray.toString();
				break;
			case QUERY_COMPANY_TYPE:
				//公司的jsonArray
				json = js;
				break;

			default:
				json = (new JSONObject()).toString();
				break;
			}
			view.setContent(json);
			
		}
	}

	/**
	 * Hides the action bar while the view shows one record large; hidBigStruct restores only the
	 * action bar.
	 */
	public void showBigStruct(JSONObject json) {
		mActionBar.setVisibility(View.GONE);
		this.view.showBigStruct(json);
	}
	public void hidBigStruct () {
		mActionBar.setVisibility(View.VISIBLE);
	}
	

}
