package com.evvirio.mph.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityLogin;
import com.evvirio.mph.component.ActivityReminder;
import com.evvirio.mph.component.ActivityReminderSub;

/**
 * The reminders part. Its list @id/list shows the rows of R.array.homereminderlistview, each with
 * the count of new messages of its type: a row with a push type opens that type's messages (the
 * login screen first when logged out), the row without one opens the reminder management screen.
 * The management screen uses this part around its own list, @id/listview.
 */
public class UIHomeReminderPart extends LinearLayout implements AdapterView.OnItemClickListener {

	private TypedArray mRows;
	private BaseAdapter mAdapter;

	public UIHomeReminderPart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ListView list = (ListView) findViewById(R.id.list);
		if (list == null) {
			return;
		}
		mRows = getResources().obtainTypedArray(R.array.homereminderlistview);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mRows.length();
			}

			@Override
			public Object getItem(int position) {
				return mRows.getResourceId(position, 0);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.struct_list_item_1, parent, false);
				}
				TypedArray row = getResources().obtainTypedArray(mRows.getResourceId(position, 0));
				((ImageView) convertView.findViewById(R.id.item_image)).setImageDrawable(row.getDrawable(1));
				((TextView) convertView.findViewById(R.id.item_description)).setText(row.getString(2));
				((ImageView) convertView.findViewById(R.id.item_image_more)).setImageDrawable(row.getDrawable(3));
				int count = newMessageCount(row.getInt(4, -1));
				TextView red = (TextView) convertView.findViewById(R.id.reminder_red);
				red.setText(String.valueOf(count));
				red.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
				row.recycle();
				return convertView;
			}
		};
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
	}

	/** Recounts the new messages of every row. */
	public void update() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TypedArray row = getResources().obtainTypedArray(mRows.getResourceId(position, 0));
		int type = row.getInt(4, -1);
		row.recycle();
		if (type == -1) {
			getContext().startActivity(new Intent(getContext(), ActivityReminderSub.class));
		} else {
			openReminder(getContext(), type);
		}
	}

	/** Opens the messages of a push type, or the login screen when logged out. */
	public static void openReminder(Context context, int type) {
		if (!MyApplication.isLogin()) {
			context.startActivity(new Intent(context, ActivityLogin.class));
		} else {
			context.startActivity(new Intent(context, ActivityReminder.class).putExtra("type", type));
		}
	}

	/** The self-defined types count the push types their screens list; illegal traffic leaves out subtype 5_1. */
	private int newMessageCount(int type) {
		Resources res = getResources();
		ManagerDBHelper db = ManagerDBHelper.getInstance(getContext());
		if (type == res.getInteger(R.integer.self_define_type_move_car_reminder)) {
			return db.getNewMessageCount(res.getInteger(R.integer.push_type_move_car_help));
		}
		if (type == res.getInteger(R.integer.self_define_type_illegal_reminder)) {
			int illegal = res.getInteger(R.integer.push_type_illegal_traffic);
			return db.getNewMessageCount(illegal) - db.getNewMessageCount(illegal, res.getInteger(R.integer.push_subtype_5_1));
		}
		return db.getNewMessageCount(type);
	}
}
