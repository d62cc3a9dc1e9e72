/*
 * Shows the app's version and fixed contact details, and checks the server for a newer release
 * when the update button is tapped. init reads its views from the layout that addContents
 * inflates, so addContents must run before onCreate calls init. The tap sends a request that is
 * answered through the shared handler into handleMessage. There, a return code of 0 compares the
 * installed version name with the server's and either starts Util.update or shows an "up to date"
 * dialog. A return code of 1 shows a toast whose text is looked up in Constant.ErrorMap.
 */
package com.evvirio.mph.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.handlerthread.MyHandler;
import com.evvirio.mph.util.handlerthread.MyHanlderUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAbout extends ActivityBasic2 implements View.OnClickListener, MyHandler.HandlerCallBack {

	private LinearLayout layout;
	/**
	 * Static and obtained with this activity as its callback, so replies to the update request
	 * come back to handleMessage.
	 */
	static Handler mHandler;
	static Context mContext;
	private TextView version_number, version_name, version_company;
	private Button aboutSelectUpdate;
	private TextView company_phone, company_qq, company_weixin;

	View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showMessageBar(false);
		mActionBar.setTitle(getString(R.string.about_title));
		sendRecord(20);
		mContext = this;
		mHandler = MyHanlderUtil.getInstance().getHandler(this);
		
		init();
	}

	@Override
	public void addContents() {

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layout = (LinearLayout) LayoutInflater.from(ActivityAbout.this).inflate(
				R.layout.activity_about, null);

		addContentSingleItem(layout, lp);

	}

	/**
	 * Every findViewById here goes through layout, which is null until addContents has inflated
	 * it.
	 */
	private void init() {

		version_number = (TextView) layout.findViewById(R.id.number);
		version_name = (TextView) layout.findViewById(R.id.name);
		version_company = (TextView) layout.findViewById(R.id.company);
		company_phone = (TextView) layout.findViewById(R.id.company_phone);
		company_qq = (TextView) layout.findViewById(R.id.company_qq);
		company_weixin = (TextView) layout.findViewById(R.id.company_weixin);

		aboutSelectUpdate = (Button) layout.findViewById(R.id.about_select_update);

		version_number.setText(Util.getAPKVersion(ActivityAbout.this));
		version_name.setText("07241113");
		version_company.setText("示例单位");
		company_phone.setText("55501234");
		company_qq.setText("123456789");
		company_weixin.setText("示例公众号");
		
		aboutSelectUpdate.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Keeps the tapped view. The request is sent on each tap, so repeated taps send repeated
		// requests.
		view = v;
		UtilHttpRequest.executeRequest(this, "http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", "getAppUpdateInfo",
				UtilHttpRequest.generateParamasAppUpdateInfo(String.valueOf(Util.getVersionNumber(this)), Util.getVersionName(this)),
				this, mHandler, 0, true);
	}

	@Override
	public void handleMessage(Message msg) {
		// Reads the raw JSON reply. Util.getRet selects the branch, and return codes other than 0
		// and 1 fall through with no feedback.
		String result = msg.getData().getString("json_result");
		switch (Util.getRet(result)) {
		case 0:
			PackageManager pm = this.getPackageManager();
			try {
				String versinoName = pm.getPackageInfo(this.getPackageName(), 0).versionName;
				String context = Util.getContent(result);
				JSONObject jsonObject = new JSONObject(context);
				String appname = jsonObject.getString("appname");
				String appversionname = jsonObject.getString("appversionname");
				String appversionexplain = jsonObject.getString("appversionexplain");
				
				// This is plain string inequality, so any difference in version name starts the
				// update, even when the server's version is older.
				if(!versinoName.equals(appversionname)){
					Util.update(appversionname,appname,appversionexplain, this);
				}else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("当前已是最新版本").setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case 1:
			Toast.makeText(this, Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(result))), Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static context only if it still refers to this instance, so a newer
		// instance's reference is not wiped.
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}

}
