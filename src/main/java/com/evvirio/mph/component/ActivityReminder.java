/*
 * Lists stored push messages of one type and keeps the list live. onCreate stores the intent's
 * type in the static Constant.PushContract.TYPE, then showbar picks a title from it, init loads
 * the matching messages from ManagerDBHelper, binds them to a PushDataAdapter and registers
 * pushReceiver for "action.push.reminder", and SendOperation sends a usage record. The receiver
 * prepends each broadcast message to the same list, and setBigStruct and hidBigSturct swap the
 * list for a full-screen detail view and back.
 */
package com.evvirio.mph.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.pushserver.DataConnectMessage;
import com.evvirio.mph.pushserver.PushDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityReminder extends ActivityBasic2 {
    private ListView listView;
    private List<DataConnectMessage> connectMessages;
    private PushDataAdapter adapter;
    private pushReceiver receiver;
    private RelativeLayout layout;
    private TextView prompt;
    private ScrollView mBigSturct;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared static type for this screen, -1 when the intent has no "type" extra. It is
        // cleared in onPause and set again in onResume.
        Constant.PushContract.TYPE = getIntent().getIntExtra("type", -1);
        showbar();
        init();
        // Runs after init, so an illegal-reminder type has already been rewritten to
        // push_type_illegal_traffic when the switch reads TYPE.
        SendOperation();
    }

    private void SendOperation() {

        // Maps the push type to a record code, for example TYPE 9 sends record 7; any type not
        // listed sends nothing.
        switch (Constant.PushContract.TYPE) {
            case 4:
                sendRecord(8);
                break;
            case 5:
                sendRecord(9);
                break;
            case 6:
                sendRecord(10);
                break;
            case 7:
                sendRecord(11);
                break;
            case 9:
                sendRecord(7);
                break;

            case 102:
                sendRecord(13);
                break;

            case 103:
                sendRecord(12);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The message bar is shown only while logged out, rechecked each time the screen starts.
        if(!MyApplication.isLogin()){
            showMessageBar(true);
        }else{
            showMessageBar(false);
        }
    }

    @SuppressWarnings("ResourceType")
	private void showbar() {
		// Each entry of homereminderlistview is itself a typed array whose index 4 holds a push
		// type and index 2 a title. The first entry whose type equals TYPE sets the title, and
		// both arrays are recycled before returning; with no match the generic reminder-management
		// title is used.
		TypedArray types = getResources().obtainTypedArray(R.array.homereminderlistview);
		if(types!=null){
			for(int i=0;i<types.length();i++){
				TypedArray type = getResources().obtainTypedArray(types.getResourceId(i, -1/** integer is not found**/));
				if(type!=null&&type.getInt(4, -1)==Constant.PushContract.TYPE){
					mActionBar.setTitle(type.getString(2));
					type.recycle();
					types.recycle();
					return;
				}
				if(type!=null){
					type.recycle();
				}
			}
			types.recycle();
		}
		mActionBar.setTitle(getResources().getString(R.string.lab_activity_sub_reminder_guanli));
	}

	private void init() {
        // The self-defined illegal reminder is shown as illegal-traffic pushes, and TYPE itself is
        // changed so later readers see the mapped type.
        if(Constant.PushContract.TYPE==getResources().getInteger(R.integer.self_define_type_illegal_reminder)){
            Constant.PushContract.TYPE=getResources().getInteger(R.integer.push_type_illegal_traffic);
        }
		// The move-car reminder reads the move-car-help messages; TYPE becomes that type on resume.
		if(Constant.PushContract.TYPE==getResources().getInteger(R.integer.self_define_type_move_car_reminder)){
			mType = getResources().getInteger(R.integer.push_type_move_car_help);
			connectMessages = ManagerDBHelper.getInstance(this).getConnectMessage(getResources().getInteger(R.integer.push_type_move_car_help));
		}else{
			mType = Constant.PushContract.TYPE;
			connectMessages = ManagerDBHelper.getInstance(this).getConnectMessage(Constant.PushContract.TYPE);
		}
		// An empty list stands in for a null result so the size check, adapter and receiver can
		// all use it.
		if (connectMessages == null) {
			connectMessages = new ArrayList<DataConnectMessage>();
		}
		// These views come from move_car_helper_data_activity_main, which addContents must already
		// have added.
		listView=(ListView) findViewById(R.id.datas);
        mBigSturct = (ScrollView) findViewById(R.id.bigstruct);
		prompt=(TextView) findViewById(R.id.prompt);
		// Shown when nothing is stored; the receiver hides it once a message arrives.
		if (connectMessages.size() == 0) {
			prompt.setVisibility(View.VISIBLE);
		}
		adapter = new PushDataAdapter(this, connectMessages);
		receiver = new pushReceiver();
		listView.setAdapter(adapter);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.push.reminder");
		registerReceiver(receiver, filter);

	}

    /**
     * Replaces any earlier child with the given view at full size and shows it in place of the
     * action bar and list.
     */
    public void setBigStruct(View child){
        LayoutParams l = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        if(mBigSturct.getChildCount() > 0){
            mBigSturct.removeAllViews();
        }
        mBigSturct.addView(child,l);
        mBigSturct.setVisibility(View.VISIBLE);
        mActionBar.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Reverses setBigStruct's visibility changes; the child stays in the scroll view until the
     * next setBigStruct.
     */
    public void hidBigSturct(){
        mBigSturct.setVisibility(View.GONE);
        mActionBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
    }

	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout=(RelativeLayout) LayoutInflater.from(this).inflate(R.layout.move_car_helper_data_activity_main, null);
		addContentSingleItem(layout, lp);

	}

	@Override
	protected void onPause() {
		Constant.PushContract.TYPE = -1;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The type of the messages listed, as init mapped it.
		Constant.PushContract.TYPE = mType;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Guarded because receiver is only created in init.
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	class pushReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			DataConnectMessage cm = (DataConnectMessage) intent
					.getParcelableExtra("ConnectMessage");
			if (cm != null) {
				// Inserted at index 0 so the newest message is first; intents without a
				// ConnectMessage extra are ignored.
				connectMessages.add(0, cm);
				adapter.setList(connectMessages);
				adapter.notifyDataSetChanged();
				prompt.setVisibility(View.GONE);
			}
		}

	}

}
