/*
 * Lists the user's registered vehicles and lets the user add, edit, delete or query violations for
 * one of them. Each server call passes mHandler and a request code to
 * UtilHttpRequest.executeRequest, and HandlerCallBack switches on msg.what, taking ret 0 as
 * success and ret 1 as an error. Adding and deleting both first ask the server for a month check,
 * and that reply opens the add screen or the delete dialog. Item clicks set selectPosition, which
 * the later replies use to index list.
 */
package com.evvirio.mph.component;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.other.DialogDelete;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.illegalquery.MyCarInfo;
import com.evvirio.mph.ui.illegalquery.MyCarInfoAdapter;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.UtilJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyCarInfo extends ActivityBasic2 {
	/**
	 * Request codes sent with each request and read back as msg.what in HandlerCallBack, so each
	 * must be distinct.
	 */
	private final int DELETE_CAR_INFO = 1;
	private final int GET_CAR_INFO = 0;
	private final int ILLEGAL_DETAILS = 2;
	private final int ADD_OPERATION_MONTH = 3;
	private final int DELETE_OPERATION_MONTH = 4;
	/**
	 * paseData keeps only the vehicles whose type field equals this string.
	 */
	private final static String LOCAL_CAR = "0";
	private final static int CONTENT_ID = 1;
	/**
	 * Parallel arrays: getCarType finds a description's index in the first and returns the code at
	 * the same index in the second, so the two resources must line up entry by entry.
	 */
	private String[] carTypeNameStrs;
	private String[] carTypeStrs;
	private Handler mHandler;
	private MyCarInfoAdapter adapter;
	private Button add;
	private ListView listView;
	/**
	 * Index into list from the last item click; the delete and query requests and the
	 * DELETE_CAR_INFO reply all read it later, so it must still point at the same car.
	 */
	private int selectPosition;
	/**
	 * Null until the first successful vehicle reply; paseData replaces it with a new list each
	 * time.
	 */
	private List<MyCarInfo> list;
	private TextView prompt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showMessageBar(false);
		mActionBar.setTitle(getString(R.string.activity_my_licence_my_car));
		init();
		getCarInfoDetails();
	}

	/**
	 * Reloads the list only when the add screen, started with request code 0 from the
	 * ADD_OPERATION_MONTH reply, finishes with result code 1; any other result leaves the list
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
        case 1:
            if(requestCode==0){
            	getCarInfoDetails();
            }
        break;
        }
	}

	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater li = LayoutInflater.from(this);
		addContentSingleItem(li, lp, R.layout.activity_my_car_info, CONTENT_ID);
	}

	private void init() {
		add = (Button) findViewById(R.id.add);
		listView = (ListView) findViewById(R.id.listview);
		prompt = (TextView) findViewById(R.id.prompt);
		adapter = new MyCarInfoAdapter(this);
		carTypeNameStrs = getResources().getStringArray(R.array.cartypedescription);
		carTypeStrs = getResources().getStringArray(R.array.cartypenumber);
		mHandler = new Handler(new HandlerCallBack());
		initListener();
	}

	private void initListener() {
	  // Operation 0 queries violations, 1 starts the delete flow through the month check, and 2
	  // opens the edit screen with the chosen car, which the cast requires to be a Parcelable.
	  adapter.setOnItemClickListener(new MyCarInfoAdapter.OnItemClickListener() {
			@Override
			public void onItemClicked(int position, int operation) {
				selectPosition = position;
				switch (operation) {
				case 0:
					getIllegalDetals();
					break;
					
				case 1:
					getDeleteOperationMonth();
					break;
					
				case 2:
					Intent intent = new Intent(getApplicationContext(), ActivityUpdateMyCar.class);
					intent.putExtra("CarInfo", (Parcelable) list.get(position));
					startActivity(intent);
					break;
				}
			}

		});
	  
	  add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getAddOperationMonth();
			}
			
		});
	}

	/**
	 * Builds the delete body from the selected car: the area string is prefixed to the stored
	 * plate, and getCarType turns the type description into its code before the map is sent as a
	 * JSON string.
	 */
	private void deleteCarInfo() {
		if (list.get(selectPosition) != null) {
			HashMap<String, Object> map = UtilHttpRequest.generateParamasOperationCarInfo(MyApplication.mUserStruct.getUserId(), UtilJson.mapTOJsonArray(UtilHttpRequest.generateParamasCarInfo("", getString(R.string.activity_add_car_info_area) + list.get(selectPosition).getPlate(), "",
					getCarType(list.get(selectPosition).getCarType()), "0")));
			System.out.println("UtilJson.objectMapTOJson(map).toString():" + UtilJson.objectMapTOJson(map).toString());
			UtilHttpRequest.executeRequest(ActivityMyCarInfo.this, "http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", "delUserVehicle", UtilJson.objectMapTOJson(map).toString(), ActivityMyCarInfo.this, mHandler, DELETE_CAR_INFO, false);
		}
	}

	/**
	 * Same server action as getDeleteOperationMonth but with mode "add", routed to
	 * ADD_OPERATION_MONTH so that its reply can open the add screen.
	 */
	private void getAddOperationMonth() {
		HashMap<String, String> map = UtilHttpRequest.generateParamasOperationMonth(MyApplication.mUserStruct.getPhone(), "add");
		UtilHttpRequest.executeRequest(ActivityMyCarInfo.this, "http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", "getRegCarAllSameMonth", map, ActivityMyCarInfo.this, mHandler, ADD_OPERATION_MONTH, false);
	}
	
	private void getDeleteOperationMonth() {
		HashMap<String, String> map = UtilHttpRequest.generateParamasOperationMonth(MyApplication.mUserStruct.getPhone(), "del");
		UtilHttpRequest.executeRequest(ActivityMyCarInfo.this, "http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", "getRegCarAllSameMonth", map, ActivityMyCarInfo.this, mHandler, DELETE_OPERATION_MONTH, false);
	}

	/**
	 * Fetches the vehicle list keyed by the user's phone; paseData parses the GET_CAR_INFO reply.
	 */
	private void getCarInfoDetails() {
		HashMap<String, String> map = UtilHttpRequest.generateParamasUserID(MyApplication.mUserStruct.getPhone());
		UtilHttpRequest.executeRequest(ActivityMyCarInfo.this, "http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", "getUserVehicle", map, ActivityMyCarInfo.this, mHandler, GET_CAR_INFO, false);
	}

	private void getIllegalDetals() {
		String userPhone = MyApplication.mUserStruct.getPhone();
		String plate = getString(R.string.activity_add_car_info_area) + list.get(selectPosition).getPlate();
		String captcha = "123456";
		HashMap<String, String> map = UtilHttpRequest.generateParamasCarIllegalQuery(userPhone, plate, captcha);
		UtilHttpRequest.executeRequest(ActivityMyCarInfo.this, "http://203.0.113.10:8081/mobilePhoneClient/illegalSearch.do", "enterpriseQuery", map, ActivityMyCarInfo.this, mHandler, ILLEGAL_DETAILS, true);
	}

	/**
	 * Linear search that returns the code for a description, or "" when nothing matches; for
	 * example, if car equals carTypeNameStrs[2], the result is carTypeStrs[2].
	 */
	private String getCarType(String car) {
		String carTypeStr = "";
		for (int i = 0; i < carTypeNameStrs.length; i++) {
			if (carTypeNameStrs[i] != null && carTypeNameStrs[i].equals(car)) {
				carTypeStr = carTypeStrs[i];
				break;
			}
		}
		return carTypeStr;
	}

	/**
	 * Expects a JSON array of vehicle objects; if the array itself fails to parse, list, prompt
	 * and adapter are all left untouched.
	 */
	private void paseData(String result) {
		try {
			JSONArray js = new JSONArray(result);
			list = new ArrayList<MyCarInfo>();
			for (int i = 0; i < js.length(); i++) {
				MyCarInfo myCarInfo = new MyCarInfo();
				JSONObject jo = js.optJSONObject(i);
				// Entries of any other type are skipped, so a reply with five vehicles, two of
				// them of type "0", gives a list of two.
				if (jo.optString("type") != null && LOCAL_CAR.equals(jo.optString("type"))) {
					myCarInfo.setPlate(jo.optString("hphm"));
					myCarInfo.setCarType(jo.optString("hpzl"));
					myCarInfo.setStatus(jo.optString("zt"));
					myCarInfo.setValidityTime(jo.optString("yxqz"));
					myCarInfo.setIllegalNumer(jo.optString("wfsm"));
					list.add(myCarInfo);
				}
			}
			if (list.size() != 0) {
				prompt.setVisibility(View.GONE);
			} else {
				prompt.setVisibility(View.VISIBLE);
			}
			adapter.setList(list);
			listView.setAdapter(adapter);
			// Non-enterprise users (type 3) may register at most three cars
			if (list.size() >= 3 && MyApplication.mUserStruct.getUserType() != 3) {
				add.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes the reply from the message bundle under "json_result", leaving it null when there is
	 * no bundle; returning false lets the Handler run its own handleMessage as well.
	 */
	class HandlerCallBack implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			String json_result = null;
			Bundle _bund = msg.getData();
			if (_bund != null) {
				json_result = _bund.getString("json_result");
			}
			switch (msg.what) {
			case GET_CAR_INFO:
				switch (Util.getRet(json_result)) {
				case 0:
					json_result = Util.getContent(json_result);
					paseData(json_result);
					break;
				case 1:
					// On error the message field holds a numeric code, and the toast text comes
					// from Constant.ErrorMap.
					Toast.makeText(getApplicationContext(), Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(json_result))), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
				
			case DELETE_CAR_INFO:
				switch (Util.getRet(json_result)) {
				case 0:
					// The cached user data drops the car by its full plate and is written to file,
					// and the alarm prompt is cleared by the stored plate. The entry is removed
					// from list last, because each earlier step reads it through selectPosition.
					MyApplication.mUserStruct.deleteCarsInfo(getString(R.string.activity_add_car_info_area) + list.get(selectPosition).getPlate());
					Util.writeFile(getApplicationContext(), MyApplication.mUserStruct.toJsonString());
					Util.deleteAlarmPrompt(getApplicationContext(), MyApplication.mUserStruct.getPhone(), list.get(selectPosition).getPlate());
					list.remove(selectPosition);
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					if(list.size()<=3){
						add.setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					Toast.makeText(getApplicationContext(), Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(json_result))), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
				
			case ILLEGAL_DETAILS:// 车辆违章详情查询
				switch (Util.getRet(json_result)) {
				case 0:
					json_result = Util.getContent(json_result);
					Intent intent = new Intent(getApplicationContext(), ActivityIllegalCarDetail.class);
					Bundle bundle = new Bundle();
					bundle.putString("test", json_result);
					bundle.putInt("query_type", 2);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case 1:
					Toast.makeText(getApplicationContext(), Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(json_result))), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
				
			case ADD_OPERATION_MONTH:
			
				switch (Util.getRet(json_result)) {
				case 0:
					startActivityForResult(new Intent(getApplicationContext(), ActivityAddMyCar.class), 0);
					break;
				case 1:
					// Unlike the other replies, the error text here is the content itself, not an
					// ErrorMap lookup.
					Toast.makeText(getApplicationContext(), Util.getContent(json_result), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
				
			case DELETE_OPERATION_MONTH:
				
				// The confirmation dialog appears for every reply; ret 1 only swaps the default
				// prompt for the server's content, and confirming deletes the car at
				// selectPosition.
				String dialogMessage=getString(R.string.activity_my_car_info_prompt);
				switch (Util.getRet(json_result)) {
				case 1:
					dialogMessage=Util.getContent(json_result);
					break;
				}
				DialogDelete.Builder builder = new DialogDelete.Builder(ActivityMyCarInfo.this);
				builder.setTitle(dialogMessage).
						setPositiveButton(R.string.prompt_sure_title, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								deleteCarInfo();
							}
						}).setNegativeButton(R.string.prompt_cancel_title, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
					});
				DialogDelete alert = builder.create();
				alert.show();
				break;
			}

			return false;
		}

	}
}
