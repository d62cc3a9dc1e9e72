/*
 * Company section of registration: lists of phone numbers and cars, company code and name, and
 * three photo slots. Tapping a slot starts a camera capture through the host Activity with request
 * code 0, 1 or 2. The host's result has to reach setBitmap, through StructRegister.setBitmap, with
 * the same code, where the thumbnail is shown and the bitmap kept. getOtherInfo returns the name,
 * the code and the three photos as a Base64 JSON array string. The context must be an Activity for
 * the capture casts.
 */
package com.evvirio.mph.ui.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.widget.UIToolsAddItem;
import com.evvirio.mph.util.Util;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StructRegisterCompanyPart extends LinearLayout {

	Context mContext;
	Resources mRes;
	UIToolsAddItem mAddphoneNumber;

	UIToolsAddItem mAddCar;

	EditText mCompanyCode;
	EditText mCompanyName;

	private ImageView pic1;
	private ImageView pic2;
	private ImageView pic3;
	
	private Bitmap bm1;
	private Bitmap bm2;
	private Bitmap bm3;
	
	// request codes for the three photo captures
	private final int type1=0;
	private final int type2=1;
	private final int type3=2;

	public StructRegisterCompanyPart(Context context) {
		super(context, null);
	}

	public StructRegisterCompanyPart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mRes = mContext.getResources();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mAddphoneNumber = (UIToolsAddItem) this
				.findViewById(R.id.add_phone_number);
		mAddCar = (UIToolsAddItem) this.findViewById(R.id.add_car_information);
		mAddphoneNumber.setFunctionDescription("添加电话号码");
		mAddphoneNumber.setItemResource(R.layout.struct_register_test_phone_item);
		mAddCar.setFunctionDescription("添加车辆信息（最多可添加3条）");
		mAddCar.setItemResource(R.layout.struct_register_test_car_item);
		// Only the car list gets a limit here; no limit is set on the phone list.
		mAddCar.setLimit(mContext.getResources().getInteger(
				R.integer.company_car_count_limit));
		mCompanyCode = (EditText) this
				.findViewById(R.id.register_company_number);
		mCompanyName = (EditText) this.findViewById(R.id.register_company_name);
		pic1 = (ImageView) this.findViewById(R.id.photo1);
		pic2 = (ImageView) this.findViewById(R.id.photo2);
		pic3 = (ImageView) this.findViewById(R.id.photo3);
		initListener();
	}
	
	private void initListener(){
		pic1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Without an output URI extra, the camera app returns only a small preview bitmap
				// in the result data.
				Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				((Activity)mContext).startActivityForResult(intent,type1);
			}
		});
		
		pic2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				((Activity)mContext).startActivityForResult(intent,type2);
			}
		});
		
		pic3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				((Activity)mContext).startActivityForResult(intent,type3);
			}
		});
	}
	
	public void setBitmap(Bitmap bitmap, int index){
		// Indexes other than 0 to 2 are ignored, so a stray request code changes no slot.
		switch (index) {
		case type1:
			pic1.setImageBitmap(bitmap);
			bm1=bitmap;
			break;
		case type2:
			pic2.setImageBitmap(bitmap);
			bm2=bitmap;
			break;
		case type3:
			pic3.setImageBitmap(bitmap);
			bm3=bitmap;
			break;

		default:
			break;
		}
	}
	
	public List<HashMap<String, String>> getPhonesHashMap() {
		return mAddphoneNumber.getItemListHashMap();
	}

	public List<HashMap<String, String>> getCarsHashMap() {
		return mAddCar.getItemListHashMap();
	}

	public boolean check() {
		// Phones, cars, name and code are checked in that order; the first failure stops the chain
		// with a single toast.
		return mAddphoneNumber.check() && mAddCar.check() && checkCompanyName()
				&& checkCompanyCode();
	}

	public boolean checkCompanyName() {
		boolean isValid = false;
		String num = mCompanyName.getText().toString();
		// Any non-empty name passes; only a blank field is rejected.
		if (num != null && num.length() > 0) {
			isValid = true;
		} else {
			Toast.makeText(mContext,
					mRes.getString(R.string.toast_error_company_name_error),
					Toast.LENGTH_SHORT).show();
		}
		return isValid;
	}

	public boolean checkCompanyCode() {
		boolean isValid = false;
		String num = mCompanyCode.getText().toString();
		if (num != null && num.length() > 0) {
			isValid = true;
		} else {
			Toast.makeText(mContext,
					mRes.getString(R.string.toast_error_company_code_error),
					Toast.LENGTH_SHORT).show();
		}
		return isValid;
	}
	
	public String picToString(){
		// The array always gets three entries in slot order: entry 0 is photo1, then photo2, then
		// photo3.
		JSONArray array=new JSONArray();
		try {
			array.put(new JSONObject().put("picture", Util.bitmapToBase64(bm1)));
			array.put(new JSONObject().put("picture", Util.bitmapToBase64(bm2)));
			array.put(new JSONObject().put("picture", Util.bitmapToBase64(bm3)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}

	public HashMap<String, String> getOtherInfo() {
		HashMap<String, String> otherInfor = new HashMap<String, String>();
		otherInfor.put("companyname", mCompanyName.getText().toString());
		otherInfor.put("companycode", mCompanyCode.getText().toString());
		// Pictures are stored as a string that holds a JSON array, not as a nested array.
		otherInfor.put("pictures", picToString());
		return otherInfor;
	}
}
