/*
 * Lists the intersections an administrator manages and whether each is open, loaded from the
 * server at creation and again on the refresh button. Replies arrive on handler under
 * WHAT_GET_STATUS and replace the whole list. Tapping a row passes that row's IntersectionStatus
 * to the status screen, and an OK result carrying an updated status is swapped into the list by
 * id. The back button asks for confirmation before finishing.
 */
package com.evvirio.mph.component;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.admin.IntersectionStatus;
import com.evvirio.mph.ui.widget.ListRowAdapter;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Administrator home: the managed intersections and whether each is open. A tap opens
 * ActivityAdminIntersectionStatus, whose result replaces the row.
 */
public class ActivityAdmin extends ActivityAdminBasic {
	private static final int WHAT_GET_STATUS = 0;
	/**
	 * Request code for the status screen, checked in onActivityResult so that other results are
	 * ignored.
	 */
	private static final int REQUEST_STATUS = 1;
	private ListView listView;
	private final List<IntersectionStatus> list = new ArrayList<IntersectionStatus>();
	private IntersectionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin);
		setTitle(R.string.activity_admin_intersection_title);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new IntersectionAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ActivityAdmin.this, ActivityAdminIntersectionStatus.class);
				// The row's status goes as a Parcelable extra under the same key that
				// onActivityResult reads back.
				intent.putExtra("IntersectionStatus", list.get(position));
				startActivityForResult(intent, REQUEST_STATUS);
			}
		});
		findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestStatus();
			}
		});
		setBack(new OnClicklistener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ActivityAdmin.this).setMessage(R.string.prompt_exit_admin_title)
						.setPositiveButton(R.string.prompt_sure_title, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).setNegativeButton(R.string.prompt_cancel_title, null).show();
			}
		});
		// Loads the list once at creation; handler is a field initialised with the object, so it
		// already exists here.
		requestStatus();
	}

	private void requestStatus() {
		// Sends no parameters; this activity is passed as the callback, and
		// ActivityBasic.onRequestSuccess posts the reply to handler with what set to
		// WHAT_GET_STATUS.
		UtilHttpRequest.executeRequest(this, "http://203.0.113.10:8081/mobilePhoneClient/server.do", "getIntersectionStatus",
				new HashMap<String, String>(), this, handler, WHAT_GET_STATUS, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, or results without data, leave the list as it is.
		if (requestCode != REQUEST_STATUS || resultCode != RESULT_OK || data == null) {
			return;
		}
		IntersectionStatus changed = (IntersectionStatus) data.getParcelableExtra("IntersectionStatus");
		// Every row whose id matches is replaced, not just the first one found.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId().equals(changed.getId())) {
				list.set(i, changed);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what != WHAT_GET_STATUS) {
				// Returning false lets messages of other types fall through to the handler's
				// default handling.
				return false;
			}
			String result = msg.getData().getString("json_result");
			// Ret 0 replaces the rows with the parsed list, leaving it empty if parsing gives
			// null; ret 1 shows the server's error text looked up in Constant.ErrorMap; any other
			// code is ignored.
			switch (Util.getRet(result)) {
			case 0:
				list.clear();
				List<IntersectionStatus> got = Util.getIntersectionStatus(result);
				if (got != null) {
					list.addAll(got);
				}
				adapter.notifyDataSetChanged();
				break;
			case 1:
				Toast.makeText(ActivityAdmin.this, Constant.ErrorMap.get(Util.getMessage(result)), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			return true;
		}
	});

	class IntersectionAdapter extends ListRowAdapter<IntersectionStatus> {
		IntersectionAdapter() {
			super(ActivityAdmin.this, R.layout.struct_intersection_status);
			// The adapter is handed this activity's list, so the changes made above followed by
			// notifyDataSetChanged redraw the rows.
			setList(list);
		}

		@Override
		protected void bind(View row, IntersectionStatus is) {
			((TextView) row.findViewById(R.id.area_name)).setText(is.getArea());
			((TextView) row.findViewById(R.id.address)).setText(is.getAddress());
			((TextView) row.findViewById(R.id.status)).setText(is.isOpen()
					? R.string.activity_admin_intersection_open_status : R.string.activity_admin_intersection_close_status);
		}
	}
}
