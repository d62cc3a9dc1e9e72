/*
 * Lists the user's registered vehicles fetched from the server and lets the user add, edit, delete
 * or query each one. Every server call goes through UtilHttpRequest.executeRequest with one of the
 * request codes below. The reply comes back through mHandler to HandlerCallBack, which branches on
 * msg.what. Deleting is a chain of steps: an item click records selectPosition and requests the
 * month check, the reply shows a confirm dialog, confirming calls deleteCarInfo, and its reply
 * removes the entry. Adding follows a similar chain: a notice dialog, then the month check, then
 * the add screen opened for a result, and a result code of 1 triggers a reload.
 */
package com.evvirio.mph.component;

import android.app.AlertDialog;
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
import com.evvirio.mph.ui.illegalquery.MyNoLocalCarInfoAdapter;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.UtilJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyNoLocalCarInfo extends ActivityBasic2 {

	/**
	 * Value of the server field "type" that paseData keeps. deleteCarInfo also sends it as the
	 * vehicle flag.
	 */
	private static final String LOCAL_CAR = "1";
	/**
	 * Request codes given to executeRequest. They come back as msg.what, which selects the branch
	 * in HandlerCallBack.
	 */
	private final int DELETE_CAR_INFO = 1;
	private final int GET_CAR_INFO = 0;
	private final int ILLEGAL_DETAILS = 2;
	private final int ADD_OPERATION_MONTH = 3;
	private final int DELETE_OPERATION_MONTH = 4;
	private ListView listView;
	private TextView prompt;
	private MyNoLocalCarInfoAdapter adapter;
	private List<MyCarInfo> list;
	private Handler mHandler;
	private Button add;
	/**
	 * Index into list of the last item clicked. The network replies carry no item, so
	 * deleteCarInfo, getIllegalDetals and the delete-success branch all read the item through this
	 * index.
	 */
	private int selectPosition;
	private String[] carTypeNameStrs;
	private String[] carTypeStrs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showMessageBar(false);
		mActionBar
				.setTitle(getString(R.string.activity_my_licence_my_nolocal_car));
		// The first load runs right after the views are bound, so paseData can fill listView and
		// prompt when the reply arrives.
		init();
		getCarInfoDetails();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the startActivityForResult call in the ADD_OPERATION_MONTH
		// branch. A result code of 1 reloads the list from the server, and any other result leaves
		// the list as it is.
		if (requestCode == 0 && resultCode == 1) {
			getCarInfoDetails();
		}
	}

	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		addContentSingleItem(inflater, lp, R.layout.activity_my_nolocal_info, 1);
	}

	/**
	 * Looks up views from R.layout.activity_my_nolocal_info, so it must run after addContents has
	 * inflated that layout. The two string arrays are matched by index in getCarType.
	 */
	private void init() {
		add = (Button) findViewById(R.id.add);
		listView = (ListView) findViewById(R.id.listview);
		prompt = (TextView) findViewById(R.id.prompt);
		adapter = new MyNoLocalCarInfoAdapter(this);
		carTypeNameStrs = getResources()
				.getStringArray(R.array.cartypedescription);
		carTypeStrs = getResources().getStringArray(R.array.cartypenumber);
		mHandler = new Handler(new HandlerCallBack());
		initListener();
	}

	private void initListener() {
		adapter.setOnItemClickListener(new MyNoLocalCarInfoAdapter.OnItemClickListener() {
			@Override
			public void onItemClicked(int position, int operation) {
				// The position is stored before the request is sent, because the later callbacks
				// find the item only through selectPosition.
				selectPosition = position;
				switch (operation) {
				// Operation 0 queries violations, 1 starts deletion by first sending the month
				// check, and 2 opens the edit screen with the selected item.
				case 0:
					getIllegalDetals();
					break;
				case 1:
					getDeleteOperationMonth();
					break;
				case 2:
					Intent intent = new Intent(getApplicationContext(),
							ActivityUpdateMyCar.class);
					// The cast works only if MyCarInfo implements Parcelable; otherwise it throws
					// ClassCastException.
					intent.putExtra("CarInfo", (Parcelable) list.get(position));
					startActivity(intent);
					break;
				}
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog is not cancelable. Only its confirm button sends the add month check,
				// and the add screen opens only if that check returns 0.
				String updateContext = "按照公安部《公安机关公民个人信息安全管理规定》有关要求，为保障机动车主信息安全，请非津牌照机动车主提供您的车主半身免冠照片（照片不得佩戴眼镜、假发及首饰等物品，并确保露出双肩）、车主身份证照片、车主机动车行驶证正证反正面照片，并填写相关车辆信息。";
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ActivityMyNoLocalCarInfo.this);
				builder.setTitle("提示");
				builder.setMessage(updateContext)
						.setCancelable(false)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										getAddOperationMonth();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	// 删除车辆
	private void deleteCarInfo() {
		// Builds a nested request: the plate with the area prefix from resources, the type code
		// that getCarType maps from the stored type name, and LOCAL_CAR, wrapped into an array and
		// then into the user-level parameters. The result is sent as one JSON string.
		if (list.get(selectPosition) != null) {
			HashMap<String, Object> map = UtilHttpRequest
					.generateParamasOperationCarInfo(
							MyApplication.mUserStruct.getUserId(),
							UtilJson.mapTOJsonArray(UtilHttpRequest
									.generateParamasCarInfo(
											"",
											getString(R.string.activity_add_car_info_area)
													+ list.get(selectPosition)
															.getPlate(), "",
											getCarType(list.get(selectPosition)
													.getCarType()), LOCAL_CAR)));
			System.out.println("UtilJson.objectMapTOJson(map).toString():"
					+ UtilJson.objectMapTOJson(map).toString());
			UtilHttpRequest.executeRequest(this,
					"http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", "delUserVehicle",
					UtilJson.objectMapTOJson(map).toString(), this, mHandler,
					DELETE_CAR_INFO, false);
		}
	}

	// 添加车辆运营月度
	private void getAddOperationMonth() {
		HashMap<String, String> map = UtilHttpRequest
				.generateParamasOperationMonth(
						MyApplication.mUserStruct.getPhone(), "add");
		UtilHttpRequest.executeRequest(this,
				"http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", "getRegCarAllSameMonth", map,
				this, mHandler, ADD_OPERATION_MONTH, false);
	}

	// 删除车辆运营月度
	private void getDeleteOperationMonth() {
		HashMap<String, String> map = UtilHttpRequest
				.generateParamasOperationMonth(
						MyApplication.mUserStruct.getPhone(), "del");
		UtilHttpRequest.executeRequest(this,
				"http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", "getRegCarAllSameMonth", map,
				this, mHandler, DELETE_OPERATION_MONTH, false);
	}

	// 请求车辆详情
	private void getCarInfoDetails() {
		HashMap<String, String> map = UtilHttpRequest
				.generateParamasUserID(MyApplication.mUserStruct.getPhone());
		UtilHttpRequest.executeRequest(this,
				"http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", "getNonlocalVehicleInfo",
				map, this, mHandler, GET_CAR_INFO, false);
	}

	// 查询车辆违法详情
	private void getIllegalDetals() {
		String phone = MyApplication.mUserStruct.getPhone();
		// The plate kept in MyCarInfo has no area prefix, so the prefix is added here, just as
		// deleteCarInfo does.
		String plate = getString(R.string.activity_add_car_info_area)
				+ list.get(selectPosition).getPlate();
		String buffer = "123456";
		HashMap<String, String> map = UtilHttpRequest
				.generateParamasCarIllegalQuery(phone, plate, buffer);
		UtilHttpRequest.executeRequest(this,
				"http://203.0.113.10:8081/mobilePhoneClient/illegalSearch.do", "enterpriseQuery", map,
				this, mHandler, ILLEGAL_DETAILS, true);
	}

	class HandlerCallBack implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			// result stays null if the message carries no data bundle, and the Util helpers below
			// receive that null.
			Bundle bundle = msg.getData();
			String result = null;
			if (bundle != null) {
				result = bundle.getString("json_result");
			}
			switch (msg.what) {
			case GET_CAR_INFO:
				// For a ret of 0 the content array is parsed into the list. For a ret of 1 the
				// message is parsed as an integer, and that integer is the key used to look up the
				// error text in Constant.ErrorMap.
				switch (Util.getRet(result)) {
				case 0:
					paseData(Util.getContent(result));
					break;
				case 1:
					Toast.makeText(
							getApplicationContext(),
							Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(result))),
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			case DELETE_CAR_INFO:
				switch (Util.getRet(result)) {
				case 0:
					// The plate is still read from list.get(selectPosition) here, so the stored
					// user data, the saved file and the alarm prompt must all be updated before
					// list.remove changes the index.
					MyApplication.mUserStruct
							.deleteCarsInfo(list.get(selectPosition).getPlate());
					Util.writeFile(getApplicationContext(),
							MyApplication.mUserStruct.toJsonString());
					Util.deleteAlarmPrompt(getApplicationContext(),
							MyApplication.mUserStruct.getPhone(), list
									.get(selectPosition).getPlate());
					list.remove(selectPosition);
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					// If a fourth car was hidden by paseData, deleting one leaves two, and 2 < 3
					// shows the add button again.
					if (list.size() < 3) {
						add.setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					Toast.makeText(
							getApplicationContext(),
							Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(result))),
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			case ILLEGAL_DETAILS:
				switch (Util.getRet(result)) {
				case 0:
					// The raw content is passed to the detail screen under the key "test", with
					// "query_type" set to 2.
					String content = Util.getContent(result);
					Intent intent = new Intent(getApplicationContext(),
							ActivityIllegalCarDetail.class);
					Bundle extras = new Bundle();
					extras.putString("test", content);
					extras.putInt("query_type", 2);
					intent.putExtras(extras);
					startActivity(intent);
					break;
				case 1:
					Toast.makeText(
							getApplicationContext(),
							Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(result))),
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			case ADD_OPERATION_MONTH:
				switch (Util.getRet(result)) {
				case 0:
					startActivityForResult(new Intent(
							getApplicationContext(),
							ActivityAddMyNoLocalCar.class), 0);
					break;
				case 1:
					// Unlike the other branches, a failed add check shows the server's content
					// text directly, without an ErrorMap lookup.
					Toast.makeText(getApplicationContext(),
							Util.getContent(result), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			case DELETE_OPERATION_MONTH:
				// The confirm dialog is shown whatever ret is. A ret of 1 only replaces the
				// default prompt with the server's content text.
				String prompt = getString(R.string.activity_my_car_info_prompt);
				switch (Util.getRet(result)) {
				case 1:
					prompt = Util.getContent(result);
					break;
				default:
					break;
				}
				DialogDelete.Builder builder = new DialogDelete.Builder(
						ActivityMyNoLocalCarInfo.this);
				builder.setTitle(prompt)
						.setPositiveButton(R.string.prompt_sure_title,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Confirming sends the real delete for the item at
										// selectPosition, whose reply is handled in the
										// DELETE_CAR_INFO branch.
										deleteCarInfo();
									}
								})
						.setNegativeButton(R.string.prompt_cancel_title,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				DialogDelete alert = builder.create();
				alert.show();
				break;
			default:
				break;
			}
			// Returning false lets the Handler also run its own handleMessage after this callback.
			return false;
		}
	}

	/**
	 * Converts a type name into its code by position in the two parallel arrays. For example, if
	 * car equals carTypeNameStrs[2], the result is carTypeStrs[2]. A name that is not in the
	 * array, or a null, returns "".
	 */
	private String getCarType(String car) {
		for (int i = 0; i < carTypeNameStrs.length; i++) {
			String string = carTypeNameStrs[i];
			if (string != null && string.equals(car)) {
				return carTypeStrs[i];
			}
		}
		return "";
	}

	private void paseData(String json) {
		JSONArray array;
		try {
			array = new JSONArray(json);
			// Each successful load replaces list with a new ArrayList, so entries are never kept
			// between reloads.
			list = new ArrayList<MyCarInfo>();
			for (int i = 0; i < array.length(); i++) {
				MyCarInfo myCarInfo = new MyCarInfo();
				JSONObject obj = array.optJSONObject(i);
				// Only objects whose "type" equals LOCAL_CAR are kept, and any other type is
				// skipped. optString never returns null here, so only the equals test decides.
				if (obj.optString("type") != null
						&& LOCAL_CAR.equals(obj.optString("type"))) {
					myCarInfo.setPlate(obj.optString("hphm"));
					myCarInfo.setCarType(obj.optString("hpzl"));
					myCarInfo.setStatus(obj.optString("zt"));
					myCarInfo.setValidityTime(obj.optString("yxqz"));
					myCarInfo.setIllegalNumer(obj.optString("wfsm"));
					myCarInfo.setCheckStatus(obj.optString("checkstatus"));
					myCarInfo.setFailInfo(obj.optString("failinfo"));
					list.add(myCarInfo);
				}
			}
			// prompt is shown only when no entry passed the filter.
			if (list.size() != 0) {
				prompt.setVisibility(View.GONE);
			} else {
				prompt.setVisibility(View.VISIBLE);
			}
			adapter.setList(list);
			listView.setAdapter(adapter);
			// With three or more entries the add button is hidden, unless the user type is 3. For
			// example, 3 cars and user type 1 hide the button, while 3 cars and user type 3 keep
			// it.
			if (list.size() >= 3
					&& MyApplication.mUserStruct.getUserType() != 3) {
				add.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
