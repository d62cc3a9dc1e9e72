/*
 * A removable form row holding one phone number, built like the driver licence row. After
 * inflation, the field and the delete button are found, and the add-item callback methods fill the
 * row from JSON under "phone", validate it and return it as a single-entry map. Validation
 * enforces only a minimum length taken from an integer resource and shows a toast on failure.
 * Pressing the delete button removes the row from its parent.
 */
package com.evvirio.mph.ui.register;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.widget.UIToolsAddItemCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StructRegisterPhoneItem extends LinearLayout implements View.OnClickListener, UIToolsAddItemCallBack {

    EditText mPhoneNumber;

    Context mContext;
    Resources mRes;
    
    ImageView mDelButton;

    public StructRegisterPhoneItem(Context context) {
        super(context, null);
    }

    public StructRegisterPhoneItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRes = mContext.getResources();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The views exist only after inflation, so the lookups and the delete listener are set up
        // here before any callback method runs.
        mPhoneNumber = (EditText) findViewById(R.id.register_phone_number);
        mDelButton = (ImageView) findViewById(R.id.phone_del_button);
        mDelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.phone_del_button:{
			Log.e("ying", ".......");
			// The cast assumes the parent is a ViewGroup, and removing the row drops its number
			// from that container.
			ViewGroup gp = (ViewGroup)getParent();
			gp.removeView(this);
        }
			break;
        }
    }

    @Override
    public HashMap<String, String> getItemListHashMap() {
        // A new single-entry map is built on each call, keyed "phone" to match initialize.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", mPhoneNumber.getText().toString());

        return map;
    }

    @Override
    public boolean check() {
        return checkPhoneNumber();
    }

    private Boolean checkPhoneNumber() {
        String phone = mPhoneNumber.getText().toString();
        // For example, if the resource were 11, a 10-character entry fails with a toast and a
        // 12-character one passes.
        if (phone == null || phone.length() < mRes.getInteger(R.integer.phone_length2)) {
            Toast.makeText(mContext, mRes.getString(R.string.toast_error_phone_number_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    
    @Override
    public void initialize(JSONObject json) {
    	try {
			// A missing "phone" key throws, which leaves the field unchanged and only prints the
			// exception.
			mPhoneNumber.setText(json.getString("phone"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

}
