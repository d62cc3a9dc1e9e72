/*
 * Road-news screen: shows announcements through an AnnounceAdapter, opens an AnnounceDialog with
 * an item's content text and picture when it is tapped, and calls the adapter's update whenever an
 * "action.push.announce" broadcast arrives. init must run before registerReceiver, since it
 * creates the receiver that registerReceiver registers.
 */
package com.evvirio.mph.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;
import com.evvirio.dialog.AnnounceDialog;
import com.evvirio.mph.pushserver.AnnounceAdapter;
import com.evvirio.mph.ui.datastruct.RevelationResponseStruct;

/* 
 *  路讯页面
 */
public class ActivityRoadNews extends ActivityBasic2 implements OnItemClickListener {
	
	/**
	 * Holds this activity; init passes it to the adapter and the click listener passes it to the
	 * dialog builder.
	 */
	private Context context;
	private ListView listView;
	private AnnounceAdapter adapter;
	private AnnouncePushReceiver mAnnPushReceiver;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mActionBar.setTitle(getResources().getString(R.string.lab_activity_road_news));
        
        init();
        registerReceiver();
        sendRecord(33);
    }
	
	private void init() {
		context = this;
		listView = (ListView) findViewById(R.id.listview);
		adapter = new AnnounceAdapter(context);
		listView.setAdapter(adapter);
		mAnnPushReceiver = new AnnouncePushReceiver();
		
		initListener();
	}
	
	private void initListener() {
		// Clicks are handled by this anonymous listener; the activity's own onItemClick is not set
		// on the list.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The cast needs the adapter's items to be RevelationResponseStruct.
				RevelationResponseStruct data = (RevelationResponseStruct) adapter.getItem(arg2);
				AnnounceDialog.Builder builder = new AnnounceDialog.Builder(context);
				builder.setAddress(data.mConContentDes);
				builder.setBitmap(data.mConPicDes);
				builder.create().show();
			}
		});
	}
	
	private void registerReceiver() {
		IntentFilter annoFilter = new IntentFilter("action.push.announce");
		registerReceiver(mAnnPushReceiver, annoFilter);
	}
	
	private void unRegisterReceiver() {
		unregisterReceiver(mAnnPushReceiver);
	}
	
	private void update() {
		adapter.update();
	}
	
	@Override
	protected void onDestroy() {
		// The receiver stays registered from onCreate to onDestroy, so updates also arrive while
		// the screen is in the background.
		super.onDestroy();
		unRegisterReceiver();
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
		// The message bar is hidden each time the screen starts, whatever the login state.
		showMessageBar(false);
	}

	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The cast needs announce_view_main's root to be a LinearLayout.
		View layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.announce_view_main, null);
		addContentSingleItem(layout, lp);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
	class AnnouncePushReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			update();
		}
	}
}
