/*
 * Builds the home screen once. Three tab views are inflated up front and kept, and showTab swaps
 * one of them into the content frame while selecting the navigation button with the same index.
 * The services grid reads the homelistview typed array, where each item is a nested array of entry
 * id, icon and label; a tap looks the entry id up in mEntries to choose a screen. The mine tab
 * maps view ids to screens through mMineEntries and handles account, update check, voice prompt
 * and logout itself; its login line is refreshed on each resume and after logout.
 */
package com.evvirio.mph.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.analyzedata.ManagerDriversCars;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.UIActionBar3;
import com.evvirio.mph.ui.home.UIHomeReminderPart;
import com.evvirio.mph.util.OptimizeFile;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;

import java.io.File;

/**
 * The home screen: the header (phone, today's restricted digits, weather), and three tabs: the
 * grid of services, the reminders and "mine".
 */
public class ActivityHome extends ActivityBasic {

	private UIActionBar3 mActionBar;
	private FrameLayout mContent;
	private LinearLayout mNavigation;
	/**
	 * Index 0 is the services grid, 1 the reminders and 2 the mine tab; navigation buttons are
	 * added in the same order, so a button's child index equals its tab index.
	 */
	private final View[] mTabs = new View[3];

	/** Grid entry id (R.integer.home_*) to the screen it opens. */
	private final SparseArray<Class<?>> mEntries = new SparseArray<Class<?>>();
	/** Mine tab view id to the screen it opens. */
	private final SparseArray<Class<?>> mMineEntries = new SparseArray<Class<?>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_1);
		mActionBar = (UIActionBar3) findViewById(R.id.activity_basic_action_bar3);
		mContent = (FrameLayout) findViewById(R.id.activity_basic_content);
		mNavigation = (LinearLayout) findViewById(R.id.activity_basic_navigation);
		// Must run before initMinePart, which walks mMineEntries to wire its clicks; mEntries is
		// read only when a cell is tapped.
		registerEntries();
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with mContent to get its layout params but left unattached; showTab attaches
		// one view at a time, and keeping all three preserves their state across tab switches.
		mTabs[0] = inflater.inflate(R.layout.activity_home_home_part, mContent, false);
		mTabs[1] = inflater.inflate(R.layout.activity_home_reminder_part, mContent, false);
		mTabs[2] = inflater.inflate(R.layout.activity_home_mine_part, mContent, false);
		initHomePart();
		initMinePart();
		addNavigationButton(R.drawable.navigation_button_home, R.string.navigation_home, 0);
		addNavigationButton(R.drawable.navigation_button_reminder, R.string.navigation_reminder, 1);
		addNavigationButton(R.drawable.navigation_button_mine, R.string.navigation_mine, 2);
		// Called after the buttons exist, so the first button is marked selected.
		showTab(0);
		if (MyApplication.isLogin())
			new ManagerDriversCars(this).startTask();
	}

	private void registerEntries() {
		entry(R.integer.home_my_licence, ActivityMyLicence.class);
		entry(R.integer.home_trac_illegal, ActivityIllegalTrafficQuery.class);
		entry(R.integer.home_online_manage_car, ActivityOnLineManageCar.class);
		entry(R.integer.home_query_road_surface, ActivityRoadStatus.class);
		entry(R.integer.home_current_news, ActivityCurrentNews.class);
		entry(R.integer.home_road_real_status, ActivityCurrentRoadStatus.class);
		entry(R.integer.home_konw_all, ActivityEmpty.class);
		entry(R.integer.home_award_quiz, ActivityEmpty.class);
		entry(R.integer.home_more_function, ActivityEmpty.class);
		entry(R.integer.home_pay, ActivityAdjudicationPrompt.class);
		entry(R.integer.home_adj_house, ActivityAdjudicationPlace.class);
		entry(R.integer.home_adj_fine, ActivityAdjudicationFine.class);
		entry(R.integer.home_quickly_deal, ActivityQuicklyDealSun.class);
		entry(R.integer.home_query_subway, ActivitySubWay.class);
		entry(R.integer.home_query_circuit, ActivityQueryCircuit.class);
		entry(R.integer.home_query_navi, ActivityNavi.class);
		entry(R.integer.home_restrict_number, ActivityRestrict.class);
		entry(R.integer.home_move_car_help, ActivityMoveCar.class);
		entry(R.integer.home_car_bussiness, ActivityReminderCarBussiness.class);
		mMineEntries.put(R.id.home_mine_restrict_set, ActivityRestrictSetting.class);
		mMineEntries.put(R.id.home_mine_my_set, ActivityFrogetPassWord.class);
		mMineEntries.put(R.id.home_mine_response_suggestion, ActivityFeedBack.class);
		mMineEntries.put(R.id.home_mine_about_us, ActivityAbout.class);
	}

	private void entry(int idRes, Class<?> screen) {
		// The key is the resource's integer value, because a grid cell stores its entry id as a
		// plain int; if home_pay held 9, key 9 would open ActivityAdjudicationPrompt.
		mEntries.put(getResources().getInteger(idRes), screen);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from login or another screen updates the action bar,
		// the login line and the reminders; mTabs[1] is cast, so the reminder layout's root must
		// be a UIHomeReminderPart.
		mActionBar.initialize();
		updateLoginStatus();
		((UIHomeReminderPart) mTabs[1]).update();
	}

	public void showTab(int index) {
		mContent.removeAllViews();
		// Only one tab is attached at a time; an index outside 0 to 2 throws from the array.
		mContent.addView(mTabs[index]);
		for (int i = 0; i < mNavigation.getChildCount(); i++) {
			mNavigation.getChildAt(i).setSelected(i == index);
		}
	}

	private void addNavigationButton(int icon, int label, final int index) {
		View button = LayoutInflater.from(this).inflate(R.layout.activity_basic_nav_button, mNavigation, false);
		((ImageView) button.findViewById(R.id.image)).setImageResource(icon);
		((TextView) button.findViewById(R.id.des)).setText(label);
		// The red reminder dot starts hidden on every navigation button.
		button.findViewById(R.id.reminder_red_navigation).setVisibility(View.GONE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(index);
			}
		});
		mNavigation.addView(button);
	}

	private void initHomePart() {
		// Each element is the resource id of a nested array describing one grid cell; both the
		// adapter and the click listener keep reading this array for as long as the grid is in
		// use.
		final TypedArray items = getResources().obtainTypedArray(R.array.homelistview);
		GridView grid = (GridView) mTabs[0].findViewById(R.id.gridview);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return items.length();
			}

			@Override
			public Object getItem(int position) {
				// The item is the nested array's resource id, or 0 if that element is not a
				// resource.
				return items.getResourceId(position, 0);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is reused, and only its icon, text and dot are reset.
				if (convertView == null)
					convertView = LayoutInflater.from(ActivityHome.this).inflate(R.layout.struct_home_home_grid_item, parent, false);
				// each entry: 0 = entry id, 1 = icon, 2 = label
				TypedArray array = getResources().obtainTypedArray(items.getResourceId(position, 0));
				((ImageView) convertView.findViewById(R.id.ItemImage)).setImageDrawable(array.getDrawable(1));
				((TextView) convertView.findViewById(R.id.ItemText)).setText(array.getString(2));
				convertView.findViewById(R.id.reminder_red_home_item).setVisibility(View.GONE);
				array.recycle();
				return convertView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TypedArray array = getResources().obtainTypedArray(items.getResourceId(position, 0));
				int entry = array.getInt(0, -1);
				Class<?> screen = mEntries.get(entry);
				// The nested array is recycled right after it is read, unlike items, which the
				// adapter keeps using.
				array.recycle();
				// The driver-licence entry is checked first and opens the reminder list for
				// driver-licence messages instead of a screen; for example, a cell whose entry id
				// equals home_query_subway's value opens ActivitySubWay, and an id with no
				// registered screen does nothing.
				if (entry == getResources().getInteger(R.integer.home_driver_licence_business))
					UIHomeReminderPart.openReminder(ActivityHome.this, getResources().getInteger(R.integer.push_type_driver_licence_message));
				else if (screen != null)
					startActivity(new Intent(ActivityHome.this, screen));
			}
		});
	}

	private void initMinePart() {
		mTabs[2].findViewById(R.id.login_status).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens login only when logged out; when logged in, the line just shows the phone.
				if (!MyApplication.isLogin())
					startActivity(new Intent(ActivityHome.this, ActivityLogin.class));
			}
		});
		for (int i = 0; i < mMineEntries.size(); i++) {
			// Read into a final local on each pass, so every listener opens its own screen.
			final Class<?> screen = mMineEntries.valueAt(i);
			mTabs[2].findViewById(mMineEntries.keyAt(i)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(ActivityHome.this, screen));
				}
			});
		}
		// One listener serves four buttons and tells them apart by view id.
		View.OnClickListener actions = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.home_mine_my_count:
					startActivity(new Intent(ActivityHome.this, MyApplication.isLogin() ? ActivityModifyInformation.class : ActivityLogin.class));
					break;
				case R.id.home_mine_check_update:
					// Sends this build's version number and name; the reply goes to mUpdateHandler
					// as message type 0.
					UtilHttpRequest.executeRequest(ActivityHome.this, "http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", "getAppUpdateInfo",
							UtilHttpRequest.generateParamasAppUpdateInfo(String.valueOf(Util.getVersionNumber(ActivityHome.this)), Util.getVersionName(ActivityHome.this)),
							ActivityHome.this, mUpdateHandler, 0, true);
					break;
				case R.id.home_mine_sound_prompt:
					Util.checkTTS(ActivityHome.this);
					break;
				case R.id.home_mine_quit_button2:
					logout();
					break;
				}
			}
		};
		for (int id : new int[] { R.id.home_mine_my_count, R.id.home_mine_check_update, R.id.home_mine_sound_prompt, R.id.home_mine_quit_button2 })
			mTabs[2].findViewById(id).setOnClickListener(actions);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		registerReceiver(mTTSDownloaded, new IntentFilter("action.tts.downloaded"));
	}

	/** The voice pack is downloaded: offer to install it. */
	private final BroadcastReceiver mTTSDownloaded = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The APK is looked for under OptimizeFile.getSofeWareDir() with the fixed name
			// XFTTS.apk.
			Util.installPromptDialogShow(ActivityHome.this, new File(OptimizeFile.getSofeWareDir(), "XFTTS.apk"));
		}
	};

	private final Handler mUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message here is treated as the update reply, since msg.what is not checked.
			String result = msg.getData().getString("json_result");
			switch (Util.getRet(result)) {
			case 0:
				// Ret 0 with a false from Util.checkUpdate gives the no-update toast; ret 1 shows
				// the mapped server error; other codes are ignored.
				if (!Util.checkUpdate(ActivityHome.this, result))
					Toast.makeText(ActivityHome.this, R.string.no_update_prompt, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(ActivityHome.this, Constant.ErrorMap.get(Util.getMessage(result)), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/** Undoes the login: the alarms of the user's cars, the user file, the login flag. */
	private void logout() {
		// The alarms are looked up by the phone held in MyApplication.mUserStruct.
		Util.deleteAlarmPrompt(this, MyApplication.mUserStruct.getPhone());
		Util.deleteFile(this);
		// The login flag is cleared both in saved settings and in memory, and then the mine tab
		// and the action bar are redrawn for a logged-out user.
		Util.setLoginStatus(this, false);
		MyApplication.setLogin(false);
		updateLoginStatus();
		mActionBar.initialize();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mTTSDownloaded);
		super.onDestroy();
	}

	private void updateLoginStatus() {
		TextView status = (TextView) mTabs[2].findViewById(R.id.login_status);
		if (MyApplication.isLogin())
			status.setText(MyApplication.mUserStruct.getPhone());
		else
			status.setText(R.string.home_mine_login);
		// The quit button is visible only while logged in.
		mTabs[2].findViewById(R.id.home_mine_quit_button2).setVisibility(MyApplication.isLogin() ? View.VISIBLE : View.GONE);
	}
}
