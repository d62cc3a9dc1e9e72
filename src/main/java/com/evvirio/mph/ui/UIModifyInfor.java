/*
 * A scroll view that, once inflated, fills the normal part for every user and sets up the advanced
 * or company part by the stored user type. Tapping finish checks the parts in use, builds a new
 * UserStruct from all three parts plus the machine id and version, and sends it as modifyUserInfo.
 * mHandler takes the reply and, on success, stores the returned data before closing the activity.
 */
package com.evvirio.mph.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityBasic;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.datastruct.UserStruct;
import com.evvirio.mph.ui.modifyinfo.StructModifyInfoAdvPart1;
import com.evvirio.mph.ui.modifyinfo.StructModifyInforCompanyPart;
import com.evvirio.mph.ui.modifyinfo.StructModifyInforNormalPart;
import com.evvirio.mph.ui.widget.StructTimerButton1;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

/**
 * The account data of the logged-in user: the parts filled from MyApplication.mUserStruct, and
 * on finish the changed data sent as a user struct; the reply is the stored new user data.
 */
public class UIModifyInfor extends ScrollView implements View.OnClickListener, StructTimerButton1.CallBack {
	private static final int WHAT_MODIFY = 1;
	// 1 = normal, 2 = advanced, 3 = company
	private static int mUserType;
	/**
	 * Must be an ActivityBasic that also implements ManagerCallBack, since onClick casts it to
	 * both, and an Activity for finish.
	 */
	Context mContext;
	StructModifyInforNormalPart mNormalPart;
	StructModifyInfoAdvPart1 mAdvPart;
	StructModifyInforCompanyPart mCompanyPart;

	public UIModifyInfor(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Static, so the value is shared by every instance, but onFinishInflate overwrites it with the
	 * stored user's type.
	 */
	public static void changeUserType(int usertype) {
		mUserType = usertype;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mNormalPart = (StructModifyInforNormalPart) findViewById(R.id.modify_infor_normal_part);
		mAdvPart = (StructModifyInfoAdvPart1) findViewById(R.id.modify_infor_adv_part);
		mCompanyPart = (StructModifyInforCompanyPart) findViewById(R.id.modify_infor_company_part);
		((StructTimerButton1) mNormalPart.findViewById(R.id.register_get_verify_code_button)).setCallBack(this);
		findViewById(R.id.modify_infor_finish).setOnClickListener(this);
		UserStruct user = MyApplication.mUserStruct;
		mUserType = user.getUserType();
		mNormalPart.setNormalInfo(user.mNormalInfor);
		// Type 2 shows the advanced part in modify mode, type 3 hides it in favour of the company
		// part, and any other type keeps the advanced part in add mode with the company part gone.
		switch (mUserType) {
		case 2:
			mAdvPart.changeToModifyStatus();
			mAdvPart.setCarList(user.mAdvcarsInfo);
			mAdvPart.setDriverList(user.mAdvDriverInfo);
			mCompanyPart.setVisibility(View.GONE);
			break;
		case 3:
			mAdvPart.setVisibility(View.GONE);
			mCompanyPart.setPhonesList(user.mCompanyPhonesInfo);
			mCompanyPart.setCarList(user.mCompanyCarsInfo);
			mCompanyPart.setOtherInfo(user.mCompanyOtherInfo);
			break;
		default:
			mAdvPart.changeToAddStatus();
			mCompanyPart.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The checks short-circuit: the normal part is checked first, and the advanced or company
		// part only for its own type; any failure returns without sending.
		if (!mNormalPart.check() || (mUserType == 2 && !mAdvPart.check()) || (mUserType == 3 && !mCompanyPart.check()))
			return;
		// All three parts are copied whatever the type, so the struct also carries the unused
		// part's data.
		UserStruct us = new UserStruct();
		us.mId = MyApplication.mUserStruct.mId;
		us.addNormalInfor(mNormalPart.getHashMap());
		us.setUserType(mUserType);
		us.addAdvCarsInfo(mAdvPart.getCarsHashMap());
		us.addAdvDriversInfo(mAdvPart.getDriverLicenceHashMap());
		us.addCompanyPhonesInfo(mCompanyPart.getPhonesHashMap());
		us.addCompanyCarsInfo(mCompanyPart.getCarsHashMap());
		us.addCompanyOtherInfo(mCompanyPart.getOtherInfo());
		us.setMachineID(Util.getSoleNum(mContext));
		us.setVersionCode(String.valueOf(Util.getVersionNumber(mContext)));
		UtilHttpRequest.executeRequest((ActivityBasic) mContext,
				"http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", "modifyUserInfo",
				us.toJsonString(), (ManagerCallBack) mContext, mHandler, WHAT_MODIFY, true);
	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// The reply text sits under json_result in the message data; a missing bundle passes
			// null on to Util.getRet.
			String result = bundle == null ? null : bundle.getString("json_result");
			// Ret 0 is success and 1 an error whose message code picks its text from
			// Constant.ErrorMap; any other ret does nothing.
			switch (Util.getRet(result)) {
			case 0:
				String userinfor = Util.getContent(result);
				// Saved in memory and then to file before the activity closes.
				MyApplication.setUserInfor(userinfor);
				Util.writeFile(mContext.getApplicationContext(), userinfor);
				Toast.makeText(mContext, R.string.modify_infor_success, Toast.LENGTH_SHORT).show();
				((Activity) mContext).finish();
				break;
			case 1:
				Toast.makeText(mContext, Constant.ErrorMap.get(Util.getMessage(result)), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public String getPhoneNumber() {
		return mNormalPart.getHashMap().get("phone");
	}

	@Override
	public void statusChange(int status) {
	}
}
