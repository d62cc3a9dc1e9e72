/*
 * One car entry: identity card, plate number with a city prefix selector, engine number, car-type
 * selector, a hint button and a delete button. It implements UIToolsAddItemCallBack so a
 * containing list can validate it, read it as a map and fill it from JSON. check tests the plate
 * length, the engine length and the car type in that order, and shows a toast for the first one
 * that fails. The delete button removes the row from its parent view.
 */
package com.evvirio.mph.ui.register;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.widget.StructCarTypeSelector;
import com.evvirio.mph.ui.widget.StructCitySelector;
import com.evvirio.mph.ui.widget.UIToolsAddItemCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StructRegisterCarItem extends LinearLayout implements
		UIToolsAddItemCallBack, View.OnClickListener {

	Context mContext;
	Resources mRes;

	EditText mIdentityCard;
	EditText mPlateNumber;
	EditText mEngineNumber;
	StructCarTypeSelector mCarType;
	StructCitySelector mCity;
	ImageView mDelButton;
	AlertDialog mCarTypeAlertDialog = null;
	AlertDialog mCityAlertDialog = null;
	AlertDialog mAlertDialog = null;

	public StructRegisterCarItem(Context context) {
		super(context, null);
	}

	public StructRegisterCarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mRes = mContext.getResources();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mIdentityCard = (EditText) this
				.findViewById(R.id.register_identity_card);
		mPlateNumber = (EditText) this.findViewById(R.id.register_plate_number);
		mEngineNumber = (EditText) this
				.findViewById(R.id.register_engine_number);
		mCarType = (StructCarTypeSelector) this
				.findViewById(R.id.register_car_type);
		mCity = (StructCitySelector) this.findViewById(R.id.register_city);
		// The same resource index is the default selection for both the city and the car-type
		// selectors.
		int sequence = mContext.getResources().getInteger(R.integer.dialog_default_selected_item);
		mCity.modifyCityType(sequence);
		mCarType.modifyCarType(sequence);
		// The find field is declared further down; that order does not matter for fields.
		find = (Button) findViewById(R.id.find);
		find.setOnClickListener(this);
		mDelButton = (ImageView) this.findViewById(R.id.car_del_button);
		mDelButton.setOnClickListener(this);
	}

	public void removeTitle() {
		if (mDelButton.getVisibility() != View.GONE) {
			mDelButton.setVisibility(View.GONE);
		}
	}

	private Button find;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find:
			showHint();
			break;
		case R.id.car_del_button:
			Log.e("ying", "......." );
			ViewGroup parent = (ViewGroup) this.getParent();
			// The row removes itself from its parent layout, so any list built from that parent no
			// longer sees it.
			parent.removeView(this);
		default:
			break;
		}
	}

	@Override
	public boolean check() {
		// Stops at the first failure, so only one toast is shown per check.
		return checkPlateNum() && checkEnginNum() && checkCarType();
	}

	@Override
	public HashMap<String, String> getItemListHashMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("identitycard", mIdentityCard.getText().toString());
		// The plate is stored as the city prefix followed by the typed number, for example "X"
		// plus "12345" gives "X12345"; initialize splits it back at the first character.
		map.put("platenum", mCity.getText()
				+ mPlateNumber.getText().toString());
		map.put("enginenum", mEngineNumber.getText().toString());
		// The car type sent is the selector's tag, not its visible text.
		map.put("cartype", (String) mCarType.getTag());
		return map;
	}

	private boolean checkIdentifyCard() {
		boolean isValid = false;
		String num = mIdentityCard.getText().toString();
		if (num != null
				&& num.length() == mRes.getInteger(R.integer.identity_card_length)) {
			isValid = true;
		} else {
			Toast.makeText(mContext,
					mRes.getString(R.string.toast_error_identify_card_error),
					Toast.LENGTH_SHORT).show();
		}
		return isValid;
	}

	private boolean checkPlateNum() {
		boolean isValid = false;
		String num = mPlateNumber.getText().toString();
		// The length must match the resource exactly; an entry one character shorter or longer
		// fails.
		if (num != null
				&& num.length() == mRes.getInteger(R.integer.plate_number_length)) {
			isValid = true;
		} else {
			Toast.makeText(mContext,
					mRes.getString(R.string.toast_error_plate_number_error),
					Toast.LENGTH_SHORT).show();
		}
		return isValid;
	}

	private boolean checkEnginNum() {
		boolean isValid = false;
		String num = mEngineNumber.getText().toString();
		if (num != null
				&& num.length() == mRes.getInteger(R.integer.engin_number_length)) {
			isValid = true;
		} else {
			Toast.makeText(mContext,
					mRes.getString(R.string.toast_error_engine_number_error),
					Toast.LENGTH_SHORT).show();
		}
		return isValid;
	}

	private boolean checkCarType() {
		boolean isValid = false;
		String num = (String) mCarType.getText();
		// The selector's unselected text is compared literally, so it must match this placeholder
		// exactly.
		if (num != null && !num.equals("请选择车辆类型")) {
			isValid = true;
		} else {
			Toast.makeText(mContext, "请选择车辆类型", Toast.LENGTH_SHORT).show();
		}
		return isValid;
	}

	@Override
	public void initialize(JSONObject json) {
		try {
			mIdentityCard.setText(json.getString("identitycard"));
			String platenum = json.getString("platenum");
			// An empty plate string makes charAt throw, which the JSONException catch does not
			// handle.
			mCity.modifyCityType(platenum.charAt(0)+"");
			mPlateNumber.setText(platenum.substring(1));
			mEngineNumber.setText(json.getString("enginenum"));
			String cartypenum = json.getString("cartype");
			mCarType.modifyCarType(cartypenum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new dialog with the default full-screen theme is built on every tap, showing the car hint
	 * image.
	 */
	public void showHint() {
		HelpFindDialog.Builder builder = new HelpFindDialog.Builder(mContext);
		builder.setBitmap(R.drawable.car_hint);
		builder.create().show();
	}
}
