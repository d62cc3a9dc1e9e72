/*
 * Shows a list of selectable status entries read from a raw resource and, when one is tapped,
 * sends an update request for the IntersectionStatus received in the launching Intent. The reply
 * comes back as a Message on handler with what set to UPDATE, carrying the JSON text under the key
 * "json_result". On success the modified IntersectionStatus is handed back to the caller and the
 * screen closes.
 */
package com.evvirio.mph.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.admin.IntersectionStatus;
import com.evvirio.mph.ui.selectdata.SelectData;
import com.evvirio.mph.ui.selectdata.SelectDataAdapter;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.util.List;

public class ActivityAdminIntersectionStatus extends ActivityAdminBasic {
	private Context context;
	private ListView listView;
	private IntersectionStatus is;
	private List<SelectData> list;	
	private final int UPDATE = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_intertsection_status);
		init();
	}
	
	private void init() {
		setTitle(R.string.activity_admin_intersection_title);
		setRefreshVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.listview);
		is = (IntersectionStatus)getIntent().getParcelableExtra("IntersectionStatus");
		context = this;
		// Kept as a field because the click listener looks entries up by position, so it must be
		// the same list the adapter displays.
		list = Util.readStructData(this, R.raw.intersection_status_time);
		SelectDataAdapter adapter = new SelectDataAdapter(context, list);
		listView.setAdapter(adapter);
		initListener();
	}
	
	private void initListener() {		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SelectData sd = list.get(position);
				if(is != null) {
					String url = "http://203.0.113.10:8081/mobilePhoneClient/server.do";
					// The reply is routed to handler under the UPDATE code rather than returned
					// here.
					UtilHttpRequest.executeRequest((ActivityAdminBasic)context, url, "updateRoadStatus", UtilHttpRequest.generateParamasUpdateIntersectionStatus(is.getId(), sd.getId(), sd.getStatus()), (ManagerCallBack)context, handler, UPDATE, true);
				// A status of "0" marks the intersection open and any other value closed; this is
				// set locally right after sending, so it is the state returned on success.
				if(sd.getStatus().equals("0")) {
					is.setOpen(true);
				} else {
					is.setOpen(false);
				}	
				}
				
			}
		});
		setBack(new OnClicklistener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});			
	}
	
	private Handler handler = new android.os.Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String result = null;
			if(bundle != null) result = bundle.getString("json_result");
			switch(msg.what){
			case UPDATE:{
				// A ret of 0 with a non-zero message code shows the mapped error and stops; ret 1
				// shows the mapped error too; any other ret is ignored.
				switch(Util.getRet(result)) { 
				case 0:
					if(Util.getMessage(result) != 0) {
						Toast.makeText(context, Constant.ErrorMap.get(Util.getMessage(result)), Toast.LENGTH_SHORT).show();
						return false;
					}
					if(Util.getContent(result) != null) {
						Toast.makeText(context,
								R.string.toast_data_intersection_status_update,
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.putExtra("IntersectionStatus", is);
						// -1 is Activity.RESULT_OK; the caller reads the updated object under the
						// same key it passed in.
						setResult(-1, intent);
						finish();
						}
					break;
				case 1: Toast.makeText(context, Constant.ErrorMap.get(Util.getMessage(result)), Toast.LENGTH_SHORT).show(); break;
				default:break;
				}
				break;
				}
			default:break;
			}
			return false;
		}
	});
}
