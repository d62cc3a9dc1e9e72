/*
 * Shows announcements from an AnnounceAdapter in a list and opens a dialog with an item's content
 * text when it is tapped. A nested receiver listens for the "action.push.announce" broadcast and
 * refreshes the adapter each time one arrives. The owner must call registerReceiver and
 * unRegisterReceiver as a pair on the lifetime it chooses.
 */
package com.evvirio.mph.ui.currentnews;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.pushserver.AnnounceAdapter;
import com.evvirio.mph.ui.datastruct.RevelationResponseStruct;

public class NewsView {
	private Context context;
	private View newsView;
	private ListView listView;
	private AnnounceAdapter adapter;
	private AnnouncePushReceiver mAnnPushReceiver;
	
	public NewsView(Context context)
	{
		this.context = context;
		init();
	}

	private void init() {
		newsView = LayoutInflater.from(context).inflate(R.layout.announce_view_main, null);
		listView = (ListView) newsView.findViewById(R.id.listview);
		adapter = new AnnounceAdapter(context);
		listView.setAdapter(adapter);
		mAnnPushReceiver = new AnnouncePushReceiver();
		initListener();
	}
	private void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// arg2 is the tapped position; adapter items are cast to RevelationResponseStruct,
				// and their mConContentDes becomes the dialog text.
				RevelationResponseStruct data = (RevelationResponseStruct)adapter.getItem(arg2);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(data.mConContentDes).setCancelable(true)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	public void registerReceiver()
	{
		IntentFilter annoFilter = new IntentFilter(
				"action.push.announce");
		// Registered on the constructor's context, so unRegisterReceiver must run on that same
		// context, and calling it without a prior registration makes Context throw.
		context.registerReceiver(mAnnPushReceiver, annoFilter);
	}
	public void unRegisterReceiver()
	{
		context.unregisterReceiver(mAnnPushReceiver);
	}
	public View getView()
	{
		return newsView;
	}
	public void setVisibility(int visibility)
	{
		newsView.setVisibility(visibility);
	}
	class AnnouncePushReceiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent arg1) {
			// Ignores the broadcast's contents and context; any matching broadcast triggers a full
			// adapter refresh.
			NewsView.this.update();
		}
	}
	private void update() {
		adapter.update();
	}
}
