/*
 * Holds one signed-in user's profile as JSON and converts it in both directions.
 * initializeUserStruct parses a server JSON string into separate basic, advanced-user and
 * company-user fields. toJsonEntity writes those fields back into this object, which is itself a
 * JSONObject. The "usertype" value inside mNormalInfor decides in many methods whether car data
 * lives in mAdvcarsInfo or mCompanyCarsInfo. Car edits read the current array into a list of maps
 * through getCarInfo, change that list, and replace the whole array.
 */
package com.evvirio.mph.ui.datastruct;

import android.util.Log;

import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.util.UtilJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserStruct extends JSONObject {
	/**
	 * Defaults to "appid", and initializeUserStruct resets it to that whenever the parsed "id" is
	 * missing, null or empty.
	 */
	public String mId = "appid";
	/**
	 * getUserType, getPhone, getName and getPW all read from this object; while it is null the
	 * type is 0 and those getters return "".
	 */
	public JSONObject mNormalInfor = null;
	private String machineID;
	private String versionCode;

	/**
	 * Set only when a type 2 user is parsed, and rebuilt by toJsonEntity from mAdvcarsInfo and
	 * mAdvDriverInfo; getDriverLicence and getDriverName read drivers through this object, not
	 * through mAdvDriverInfo.
	 */
	public JSONObject mAdvInfo = null;
	public JSONArray mAdvcarsInfo = null;
	public JSONArray mAdvDriverInfo = null;

	public JSONObject mCompanyInfo = null;
	public JSONArray mCompanyCarsInfo = null;
	public JSONArray mCompanyPhonesInfo = null;
	/**
	 * toJsonEntity copies every entry of this map into "othertype", so any extra key added here is
	 * sent as well.
	 */
	public HashMap<String, String> mCompanyOtherInfo = null;

	public UserStruct() {
		mId = new String("appid");
	}

	public static UserStruct initializeUserStruct(String userinfor) {
		UserStruct userInforStruct = new UserStruct();

		try {

			// A malformed string or a missing "basicinfor" object jumps to the outer catch, and
			// the partly filled struct is still returned, for example with mNormalInfor null and
			// user type 0.
			JSONObject jsonObject = new JSONObject(userinfor);

			try {
				Log.e("tester", "...................1");
				// getString throws when "id" is absent, and the inner catch turns that into the
				// default "appid".
				userInforStruct.mId = jsonObject.getString("id");
				if (userInforStruct.mId == null)
					userInforStruct.mId = "appid";
				if ("".equals(userInforStruct.mId))
					userInforStruct.mId = "appid";
			} catch (Exception e) {
				Log.e("tester", "...................2");
				userInforStruct.mId = "appid";
			}
			int type = 0;
			userInforStruct.mNormalInfor = jsonObject
					.getJSONObject("basicinfor");
			// The type is read back from the mNormalInfor just assigned; a missing "usertype"
			// gives 0, no branch below runs, and the advanced and company fields stay null.
			type = userInforStruct.getUserType();
			// user types: 1 normal, 2 advanced, 3 company, 9 admin
			switch (type) {
			case 1:
				Log.e("tester ", "NORMAL_USER_TYPE.........");
				break;
			case 2:
				Log.e("tester ", "ADV_USER_TYPE.........");
				// For type 2, "othertype" must hold both a "cars" and a "driverlicences" array, or
				// parsing stops at the missing one through the outer catch.
				userInforStruct.mAdvInfo = jsonObject
						.getJSONObject("othertype");
				userInforStruct.mAdvcarsInfo = userInforStruct.mAdvInfo
						.getJSONArray("cars");
				userInforStruct.mAdvDriverInfo = userInforStruct.mAdvInfo
						.getJSONArray("driverlicences");
				break;
			case 9:
				Log.e("tester ", "ADMIN__USER_TYPE.........");
				break;
			case 3:
				Log.e("tester ", "COMPANY_USER_TYPE.........");
				userInforStruct.mCompanyInfo = jsonObject
						.getJSONObject("othertype");
				userInforStruct.mCompanyCarsInfo = userInforStruct.mCompanyInfo
						.getJSONArray("cars");
				userInforStruct.mCompanyPhonesInfo = userInforStruct.mCompanyInfo
						.getJSONArray("phones");
				// Only these two keys are kept from the company object, while cars and phones stay
				// in their own arrays.
				userInforStruct.mCompanyOtherInfo = new HashMap<String, String>();
				userInforStruct.mCompanyOtherInfo.put("companyname",
						userInforStruct.mCompanyInfo.getString("companyname"));
				userInforStruct.mCompanyOtherInfo.put("companycode",
						userInforStruct.mCompanyInfo.getString("companycode"));
				break;
			}

		} catch (JSONException e) {
			Log.e("tester", "...................3");
			e.printStackTrace();
		}

		return userInforStruct;
	}

	public void setMachineID(String machineID) {
		this.machineID = machineID;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void addNormalInfor(HashMap<String, String> normalMap) {
		mNormalInfor = UtilJson.mapTOJson(normalMap);
	}

	public void addNormalInfor(JSONObject normalJson) {
		mNormalInfor = normalJson;
	}

	public void addAdvSingalInfo(HashMap<String, String> advMap) {

	}

	/**
	 * Replaces the stored array as a whole rather than appending to it; an empty list stores an
	 * empty array.
	 */
	public void addAdvCarsInfo(List<HashMap<String, String>> listMap) {
		JSONArray tempCars = new JSONArray();
		for (HashMap<String, String> tempMap : listMap) {
			tempCars.put(UtilJson.mapTOJson(tempMap));
		}
		mAdvcarsInfo = tempCars;
	}

	public void addAdvDriversInfo(List<HashMap<String, String>> listMap) {
		JSONArray tempDrives = new JSONArray();
		for (HashMap<String, String> tempMap : listMap) {
			tempDrives.put(UtilJson.mapTOJson(tempMap));
		}
		mAdvDriverInfo = tempDrives;
	}

	/**
	 * Replaces all drivers with at most one entry; a null map leaves an empty array.
	 */
	public void addAdvDriversInfo(HashMap<String, String> dirverInfor) {
		JSONArray tempDrives = new JSONArray();
		if (dirverInfor != null)
			tempDrives.put(UtilJson.mapTOJson(dirverInfor));
		mAdvDriverInfo = tempDrives;
	}

	public void addCompanyCarsInfo(List<HashMap<String, String>> listMap) {

		JSONArray tempCars = new JSONArray();
		for (HashMap<String, String> tempMap : listMap) {
			tempCars.put(UtilJson.mapTOJson(tempMap));
		}
		mCompanyCarsInfo = tempCars;
	}

	/**
	 * Plates are compared upper-cased, so with "ab123" stored, an incoming "AB123" returns with no
	 * change; carInfor must carry a non-null "platenum". The list is saved back in full, so stored
	 * cars keep only the keys getCarInfo copies, while the new car keeps all of its keys. For
	 * types other than 2 and 3 nothing is stored.
	 */
	public void addCarsInfo(HashMap<String, String> carInfor) {
		List<HashMap<String, String>> carMap = getCarInfo();
		for (HashMap<String, String> temp : carMap) {
			if ((temp.get("platenum") != null)
					&& (temp.get("platenum").toUpperCase(Locale.getDefault()))
							.equals((carInfor.get("platenum"))
									.toUpperCase(Locale.getDefault())))
				return;
		}
		carMap.add(carInfor);
		switch (getUserType()) {
		case 2:
			addAdvCarsInfo(carMap);
			break;
		case 3:
			addCompanyCarsInfo(carMap);
			break;
		}
	}

	/**
	 * Removes the first car whose plate matches case-insensitively, then saves the list back as
	 * addCarsInfo does; when no plate matches, the array is still rewritten from getCarInfo.
	 */
	public void deleteCarsInfo(String plateNumber) {
		List<HashMap<String, String>> carMap = getCarInfo();
		for (int i = 0; i < carMap.size(); i++) {
			HashMap<String, String> temp = carMap.get(i);
			if ((temp.get("platenum") != null)
					&& (temp.get("platenum").toUpperCase(Locale.getDefault()))
							.equals(plateNumber
									.toUpperCase(Locale.getDefault()))) {
				carMap.remove(i--);
				break;
			}
		}
		switch (getUserType()) {
		case 2:
			addAdvCarsInfo(carMap);
			break;
		case 3:
			addCompanyCarsInfo(carMap);
			break;
		}
	}

	public List<HashMap<String, String>> getCarInfo() {
		List<HashMap<String, String>> carMap = new ArrayList<HashMap<String, String>>();
		JSONArray carsArry = new JSONArray();
		// For types other than 2 and 3 the empty placeholder array yields an empty list.
		switch (getUserType()) {
		case 2:
			if ((mAdvcarsInfo == null) || (mAdvcarsInfo.length() <= 0))
				return carMap;
			carsArry = mAdvcarsInfo;
			break;
		case 3:
			if ((mCompanyCarsInfo == null) || (mCompanyCarsInfo.length() <= 0))
				return carMap;
			carsArry = mCompanyCarsInfo;
			break;
		}
		for (int i = 0; i < carsArry.length(); i++) {
			HashMap<String, String> temp = new HashMap<String, String>();

			// A car missing any of the four fields read here throws and is skipped, so the list
			// can be shorter than the array.
			try {
				temp.put("identitycard", carsArry.getJSONObject(i)
						.getString("identitycard"));
				temp.put("platenum", carsArry.getJSONObject(i).getString(
						"platenum"));
				temp.put("enginenum", carsArry.getJSONObject(i).getString(
						"enginenum"));
				// "code" and "type" repeat the engine number and car type under the same key names
				// that advUpdateCarHashmap produces.
				temp.put("code", carsArry.getJSONObject(i).getString(
						"enginenum"));
				temp.put("cartype", carsArry.getJSONObject(i).getString(
						"cartype"));
				temp.put("type", carsArry.getJSONObject(i).getString("cartype"));
				carMap.add(temp);
			} catch (JSONException e) {
			}

		}
		return carMap;
	}

	public void addCompanyPhonesInfo(List<HashMap<String, String>> listMap) {
		JSONArray tempPhones = new JSONArray();
		for (HashMap<String, String> tempMap : listMap) {
			tempPhones.put(UtilJson.mapTOJson(tempMap));
		}
		mCompanyPhonesInfo = tempPhones;
	}

	public void addCompanyOtherInfo(HashMap<String, String> otherInfo) {
		this.mCompanyOtherInfo = otherInfo;
	}

	// Get basic information
	/**
	 * 
	 * @return 高级用户的唯一标识为手机号，公司用户为公司代码，其他为空
	 */
	public String getUserId() {
		String id = "";
		// The type comes from the application-wide MyApplication.mUserStruct, while the phone and
		// company code come from this instance.
		switch (MyApplication.mUserStruct.getUserType()) {
		case 2:
			id = getPhone();
			break;
		case 3:
			id = getCompanyCode();
			break;

		}
		return id;
	}

	public String getPhone() {
		String phone = "";
		try {
			phone = mNormalInfor.getString("phone");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phone;
	}

	public String getName() {
		String name = "";
		try {
			name = mNormalInfor.getString("name");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	public String getPW() {
		String pw = "";
		try {
			pw = mNormalInfor.getString("password");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pw;
	}

	/**
	 * Expects mCompanyOtherInfo to be set, which happens only when a type 3 user is parsed or
	 * through addCompanyOtherInfo; returns null when the map has no code.
	 */
	public String getCompanyCode() {
		String code = "";
		code = mCompanyOtherInfo.get("companycode");
		return code;
	}

	public int getUserType() {
		int type = 0;
		if (mNormalInfor != null)
			try {
				// A missing or non-numeric value is caught and leaves the type at 0.
				type = mNormalInfor.getInt("usertype");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return type;
	}

	/**
	 * Requires mNormalInfor to be non-null.
	 */
	public void setUserType(int type) {
		try {
			mNormalInfor.put("usertype", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Get other information
	public String getDriverLicence() {
		String driverLicence = "";
		JSONArray infor;
		if (mAdvInfo == null)
			return driverLicence;
		try {
			// Only the first driver entry is used; an empty array or a missing key gives "".
			infor = mAdvInfo.getJSONArray("driverlicences");
			if (infor != null) {
				if (infor.length() > 0)
					driverLicence = infor.getJSONObject(0).getString("dabh");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return driverLicence;
	}

	/**
	 * Same lookup as getDriverLicence, but it reads "xm" of the first entry.
	 */
	public String getDriverName() {
		String driverName = "";
		JSONArray infor;
		if (mAdvInfo == null)
			return driverName;
		try {
			infor = mAdvInfo.getJSONArray("driverlicences");
			if (infor != null) {
				if (infor.length() > 0)
					driverName = infor.getJSONObject(0).getString("xm");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return driverName;
	}

	// Fills this object with the user data; returns null if that fails
	public JSONObject toJsonEntity() {
		JSONObject jsonEntity = null;
		try {
			// Writes into this object, so each call overwrites the previous keys; with Android's
			// JSONObject a null value, such as an unset machineID, removes the key instead of
			// storing null.
			put("id", mId);
			put("basicinfor", mNormalInfor);
			put("machineID", machineID);
			put("versionCode", versionCode);
			// Type 9 and unknown types write no "othertype", but a value left by an earlier call
			// stays in place.
			switch (getUserType()) {
			case 1:
				put("othertype", new JSONObject());
				break;
			case 2:
				// Rebuilding mAdvInfo from the current arrays keeps getDriverLicence and
				// getDriverName in step with edits made through addAdvDriversInfo.
				mAdvInfo = new JSONObject();
				mAdvInfo.put("cars", mAdvcarsInfo);
				mAdvInfo.put("driverlicences", mAdvDriverInfo);
				put("othertype", mAdvInfo);
				break;
			case 9:

				break;
			case 3:
				JSONObject companyInfo = new JSONObject();
				companyInfo.put("cars", mCompanyCarsInfo);
				companyInfo.put("phones", mCompanyPhonesInfo);
				// For type 3, mCompanyOtherInfo must be non-null here.
				for (Map.Entry<String, String> pp : mCompanyOtherInfo
						.entrySet()) {
					try {
						companyInfo.put(pp.getKey(), pp.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				put("othertype", companyInfo);
				break;
			}
			jsonEntity = this;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonEntity;
	}

	public String toJsonString() {
		String jsonStr = null;
		// Relies on toJsonEntity returning a non-null object.
		jsonStr = toJsonEntity().toString();
		return jsonStr;

	}

	/**
	 * Entries missing "xm" or "dabh" are skipped.
	 */
	public List<HashMap<String, String>> advUpdateDriversHashmap() {
		List<HashMap<String, String>> drivers = null;
		drivers = new ArrayList<HashMap<String, String>>();
		if ((mAdvDriverInfo == null) || (mAdvDriverInfo.length() <= 0))
			return drivers;

		for (int i = 0; i < mAdvDriverInfo.length(); i++) {

			HashMap<String, String> tempMap = new HashMap<String, String>();
			try {

				tempMap
						.put("xm", mAdvDriverInfo.getJSONObject(i).getString(
								"xm"));
				tempMap.put("dabh", mAdvDriverInfo.getJSONObject(i).getString(
						"dabh"));
				drivers.add(tempMap);
			} catch (JSONException e) {

			}
		}

		return drivers;
	}

	/**
	 * Renames "platenum" to "plate"; entries missing any of the three fields are skipped.
	 */
	public List<HashMap<String, String>> advUpdateCarHashmap() {
		List<HashMap<String, String>> carMap = null;
		carMap = new ArrayList<HashMap<String, String>>();
		if ((mAdvcarsInfo == null) || (mAdvcarsInfo.length() <= 0))
			return carMap;

		for (int i = 0; i < mAdvcarsInfo.length(); i++) {
			HashMap<String, String> temp = new HashMap<String, String>();
			try {
				mAdvcarsInfo.getJSONObject(i);
				temp.put("plate", mAdvcarsInfo.getJSONObject(i).getString(
						"platenum"));
				temp.put("code", mAdvcarsInfo.getJSONObject(i).getString(
						"enginenum"));
				temp.put("type", mAdvcarsInfo.getJSONObject(i).getString(
						"cartype"));
				carMap.add(temp);
			} catch (JSONException e) {

			}

		}
		return carMap;

	}

	/**
	 * Sends only the car and driver arrays; company users always send an empty driver array, and
	 * other types give "{}".
	 */
	public String generateUpdateString() {
		JSONObject temp = new JSONObject();
		try {
			switch (getUserType()) {
			case 2:
				temp.put("cars", mAdvcarsInfo);
				temp.put("driverlicences", mAdvDriverInfo);
				break;
			case 3:
				temp.put("cars", mCompanyCarsInfo);
				temp.put("driverlicences", new JSONArray());
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return temp.toString();
	}

	/**
	 * Requires mAdvcarsInfo to be non-null; entries without "platenum" are skipped.
	 */
	public ArrayList<String> getAdvCarList() {
		ArrayList<String> cars = new ArrayList<String>();
		for (int i = 0; i < mAdvcarsInfo.length(); i++) {
			try {
				cars.add(mAdvcarsInfo.getJSONObject(i).getString("platenum"));
			} catch (JSONException e) {
			}

		}
		return cars;
	}

	/**
	 * Requires mCompanyCarsInfo to be non-null; entries without "platenum" are skipped.
	 */
	public ArrayList<String> getCompanyCarList() {
		ArrayList<String> cars = new ArrayList<String>();
		for (int i = 0; i < mCompanyCarsInfo.length(); i++) {
			try {
				cars.add(mCompanyCarsInfo.getJSONObject(i).getString(
						"platenum"));
			} catch (JSONException e) {
			}

		}
		return cars;
	}
}
