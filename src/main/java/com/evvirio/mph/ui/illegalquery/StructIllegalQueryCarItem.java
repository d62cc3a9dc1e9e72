/*
 * One car row that shows a plate from a JSON object, a checkbox for multi-select, and a red badge
 * with the number of new messages stored for that plate. StructIllegalCarQueryCompanyPart calls
 * setContent and then setIlleglNum. It later reads ischecked, getPlateNum and isNewMessage to
 * build queries and clear badges.
 */
package com.evvirio.mph.ui.illegalquery;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.ManagerDBHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class StructIllegalQueryCarItem extends LinearLayout {
    private Context mContext;

    TextView mPlateNumber;
    CheckBox mSelected;
    TextView mReminder;

    public JSONObject mCarInfo;

    public StructIllegalQueryCarItem(Context context) {
        super(context, null);
    }

    public StructIllegalQueryCarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Starts as an empty object, so getPlateNum called before setContent hits the caught
        // JSONException and returns null.
        mCarInfo = new JSONObject();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPlateNumber = (TextView) findViewById(R.id.item_car_plate_number);
        mSelected = (CheckBox) findViewById(R.id.item_car_selected_status);
        mReminder = (TextView) findViewById(R.id.reminder_red_home_item);
    }

    public void setContent(JSONObject jsonObject) {
        mCarInfo = jsonObject;
        try {
            mPlateNumber.setText(mCarInfo.getString("platenum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean ischecked() {
        return mSelected.isChecked();
    }

    public void setChecked(boolean check) {
        mSelected.setChecked(check);
    }

    public String getPlateNum() {
        String plateNum = null;
        try {
            plateNum = mCarInfo.getString("platenum");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return plateNum;
    }

    public void toHashMap() {

    }

    public void setCheckAble(boolean clickable) {
        mSelected.setClickable(clickable);
    }

    /**
     * Needs setContent first. A count of 0 hides the badge with GONE; any other count shows it
     * with the number, so 3 shows "3".
     */
    public void setIlleglNum() {
        try {
            String plate = mCarInfo.getString("platenum");
            int num = ManagerDBHelper.getInstance(mContext).getNewMessageCount(plate);
            if (num == 0) {
                Log.e("ying", "num0 plate" + plate);
                mReminder.setVisibility(View.GONE);
            } else {
                mReminder.setVisibility(View.VISIBLE);
                mReminder.setText("" + num);
                Log.e("ying", "numn plate" + plate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * isShown is true only when the badge and all its ancestors are visible, so a hidden or
     * detached row reports no new message.
     */
    public boolean isNewMessage() {
        return mReminder.isShown();
    }

    /**
     * INVISIBLE keeps the badge's space, unlike GONE in setIlleglNum, and makes isNewMessage
     * return false afterwards.
     */
    public void removeMessage() {
        mReminder.setVisibility(View.INVISIBLE);
    }
}
