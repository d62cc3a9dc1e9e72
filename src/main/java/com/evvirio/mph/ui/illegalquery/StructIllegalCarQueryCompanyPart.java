/*
 * Lists a company's vehicles as checkable rows and sends violation queries for them.
 * setUserContent inflates one StructIllegalQueryCarItem per car in the JSON array. Tapping a row
 * queries that plate alone and clears its new-message badge, while the query button sends all
 * checked plates joined by commas. Both requests go through UtilHttpRequest with the hosting
 * context cast to ActivityBasic and ManagerCallBack. Replies come back to MyHandler, which opens
 * ActivityIllegalCarDetail on success or shows a mapped error toast.
 */
package com.evvirio.mph.ui.illegalquery;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityBasic;
import com.evvirio.mph.component.ActivityIllegalCarDetail;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class StructIllegalCarQueryCompanyPart extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    Context mContext;
    Resources mRes;
    MyHandler mHandler;

    /* Layout */
    LinearLayout mCarList;
    Button mQuery;
    CheckBox mSelectAll;
    JSONArray mCompanyCars;

    /* Construct */
    public StructIllegalCarQueryCompanyPart(Context context) {
        // Only the two-argument constructor, the one layout inflation calls, sets up mContext,
        // mRes and mHandler; this one just passes through to super.
        super(context, null);
    }
    public StructIllegalCarQueryCompanyPart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRes = mContext.getResources();
        mHandler = new MyHandler();
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation has finished, so lookups and listener wiring are
        // done here rather than in the constructor.
        mCarList = (LinearLayout) findViewById(R.id.illegal_company_query_car_list);
        mSelectAll = (CheckBox) findViewById(R.id.illegal_company_select_all_button);
        mQuery = (Button) findViewById(R.id.illegal_company_query_button);
        mSelectAll.setOnCheckedChangeListener(this);
        mQuery.setOnClickListener(this);
    }
    /**
     * Clears rows from any earlier call first. An element that is not a JSON object is logged, and
     * its row is still added without plate text.
     */
    public void setUserContent(JSONArray companyCars) {
        mCarList.removeAllViews();
        mCompanyCars = companyCars;
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        LayoutInflater lf = LayoutInflater.from(mContext);
        for (int i = 0; i < mCompanyCars.length(); i++) {
            StructIllegalQueryCarItem item = (StructIllegalQueryCarItem) lf.inflate(R.layout.struct_illegal_query_car_item, null);
            try {
                item.setContent(mCompanyCars.getJSONObject(i));
                item.setIlleglNum();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Rows share this class's onClick with the query button, so onClick tells them apart
            // by identity.
            item.setOnClickListener(this);
            mCarList.addView(item);
        }
    }
    @Override
    public void onClick(View item) {
        // Any view other than mQuery is treated as a car row and cast accordingly.
        if (item == mQuery) {
            companyQuery();
            return;
        }
        StructIllegalQueryCarItem v = (StructIllegalQueryCarItem) item;
        // The plate's stored status is updated in the database before the badge is hidden, so the
        // database and the screen agree.
        if (v.isNewMessage()) {
            ManagerDBHelper.getInstance(mContext).updateStatusOfPlate(v.getPlateNum());
            v.removeMessage();
        }
        query(v);
    }
    private void companyQuery() {
        String phone = MyApplication.mUserStruct.getPhone();
        String plate = "";
        // Builds a comma-separated plate list from checked rows in display order; checked rows A
        // and B give "A,B". With no row checked, plate stays empty and is still sent.
        for (int i = 0; i < mCarList.getChildCount(); i++) {
            if (((StructIllegalQueryCarItem) mCarList.getChildAt(i)).ischecked()) {
                if (plate.length() > 0) {
                    plate = plate + ",";
                }
                plate = plate + ((StructIllegalQueryCarItem) mCarList.getChildAt(i)).getPlateNum();
            }
        }
        String captcha = "123456";
        // Uses the same action name and handler code as query, so MyHandler treats replies from
        // both paths identically.
        HashMap<String, String> map = UtilHttpRequest.generateParamasCarIllegalQuery(
                phone, plate, captcha);
        UtilHttpRequest.executeRequest(
                (ActivityBasic) mContext,
                "http://203.0.113.10:8081/mobilePhoneClient/illegalSearch.do",
                "enterpriseQuery",
                map, (ManagerCallBack) mContext, mHandler,
                MyHandler.WHAT_COMPANY_QUERY, true);
    }
    private void query(StructIllegalQueryCarItem item) {
        String phone = MyApplication.mUserStruct.getPhone();
        String plate = item.getPlateNum();
        String captcha = "123456";
        HashMap<String, String> map = UtilHttpRequest.generateParamasCarIllegalQuery(
                phone, plate, captcha);
        UtilHttpRequest.executeRequest(
                (ActivityBasic) mContext,
                "http://203.0.113.10:8081/mobilePhoneClient/illegalSearch.do",
                "enterpriseQuery",
                map, (ManagerCallBack) mContext, mHandler,
                MyHandler.WHAT_COMPANY_QUERY, true);
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While select-all is on, every row is checked and its checkbox made unclickable, so
        // single rows cannot be unchecked. Turning it off unchecks all rows and unlocks them.
        if (isChecked) {
            for (int i = 0; i < mCarList.getChildCount(); i++) {
                ((StructIllegalQueryCarItem) mCarList.getChildAt(i)).setChecked(true);
                ((StructIllegalQueryCarItem) mCarList.getChildAt(i)).setCheckAble(false);
            }
        } else {
            for (int i = 0; i < mCarList.getChildCount(); i++) {
                ((StructIllegalQueryCarItem) mCarList.getChildAt(i)).setChecked(false);
                ((StructIllegalQueryCarItem) mCarList.getChildAt(i)).setCheckAble(true);
            }
        }
    }
    /**
     * Created with no Looper argument, so messages run on the thread that built this view.
     */
    class MyHandler extends Handler {
        public static final int WHAT_COMPANY_QUERY = 1;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            String json_result = null;
            // The server reply arrives as JSON text under the "json_result" key of the message
            // data.
            if (b != null) {
                json_result = b.getString("json_result");
            }

            switch (msg.what) {
                case WHAT_COMPANY_QUERY:
                    // A getRet value of 0 opens the detail screen, passing the content under
                    // "test" with query_type 2. A value of 1 looks up the message code in
                    // Constant.ErrorMap and shows it as a toast. Other values do nothing.
                    switch (Util.getRet(json_result)) {
                        case 0:
                            Util.getContent(json_result);
                            Intent i = new Intent(mContext, ActivityIllegalCarDetail.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("test", Util.getContent(json_result));
                            bundle.putInt("query_type", 2);
                            i.putExtras(bundle);
                            mContext.startActivity(i);
                            break;
                        case 1:
                            Toast.makeText(mContext,
                                    Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(json_result))),
                                    Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
            }

        }
    }

}
