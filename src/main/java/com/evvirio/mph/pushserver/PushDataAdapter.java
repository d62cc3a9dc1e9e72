/*
 * Turns a list of pushed DataConnectMessage items into list rows, with one layout per message
 * type, where each type is an integer read from resources. getView discards a recycled row built
 * for another type and then hands the position to one binder method. That binder inflates or
 * reuses a row and tags it with a Holder. It fills the row from the message content, formats the
 * millisecond time and marks a status-1 message as 0, both in memory and through ManagerDBHelper.
 * Clicking a row copies the Holder's current text into an enlarged view and passes it to the
 * hosting ActivityReminder, so the Context must be that activity; tapping the enlarged view hides
 * it again.
 */
package com.evvirio.mph.pushserver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.component.ActivityReminder;
import com.evvirio.mph.util.MutualServiceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 推送消息adapter
 * */
public class PushDataAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Used for inflation, resources and the database helper, and cast to ActivityReminder in
	 * onClick.
	 */
	private Context mContext;
	/**
	 * Held by reference and must not be null, because getCount and every binder call it directly.
	 */
	private List<DataConnectMessage> list;
	/**
	 * One formatter shared by every row; it keeps the minute and drops seconds and milliseconds.
	 */
	private SimpleDateFormat format;
	public PushDataAdapter(Context c,List<DataConnectMessage> l){
		mContext=c;
		list=l;
		format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}

	/**
	 * Only swaps the reference; the list view redraws after the caller calls notifyDataSetChanged.
	 */
	public void setList(List<DataConnectMessage> l){
		list=l;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null entry skips all binding below, so no binder runs for that position.
		DataConnectMessage cm=list.get(position);
		if(cm != null){
			int type = cm.getType();
			// A recycled row is reused only when its Holder was built for the same binder.
			int holderType = type == parent.getResources().getInteger(R.integer.self_define_type_illegal_reminder)
					? parent.getResources().getInteger(R.integer.push_type_illegal_traffic) : type;
			// Setting the row to null forces the chosen binder to inflate its own layout, so no
			// binder ends up with another type's Holder, where fields such as phone or name would
			// be null. The cast relies on every binder tagging its rows with a Holder.
			if(convertView != null && ((Holder)convertView.getTag()).viewType != holderType){
				convertView = null;
			}
			// These are independent ifs rather than an else-if chain, so if two resource integers
			// were equal, the later binder would run last and its row would be the one kept.
			if(type == parent.getResources().getInteger(R.integer.push_type_move_car_help)){
				convertView = moveCarView(position, convertView,parent);
			}
			if(type == parent.getResources().getInteger(R.integer.push_type_move_car_check_receive)){
				convertView = informMoveCarView(position, convertView, parent);
			}
			if(type == parent.getResources().getInteger(R.integer.push_type_driver_licence_message)){
				convertView = driverLicenceView(position, convertView,parent);
			}
			if(type == parent.getResources().getInteger(R.integer.push_type_illegal_traffic)){
				convertView = trafficIllegalView(position, convertView,parent);
			}
			if(type == parent.getResources().getInteger(R.integer.push_type_waring)){
				convertView = waringView(position, convertView,parent);
			}
			if(type == parent.getResources().getInteger(R.integer.push_type_publicity)){
				convertView = publicityView(position, convertView,parent);
			}
			if(type == parent.getResources().getInteger(R.integer.push_type_car_message)){
				convertView = carView(position, convertView,parent);
			}
			if(type == parent.getResources().getInteger(R.integer.push_type_sofeware_prompt)){
				convertView = sofeWarePromptView(position, convertView,parent);
			}
			// The self-defined illegal reminder reuses the traffic-illegal binder, so its Holder
			// is tagged push_type_illegal_traffic and a click opens the traffic-illegal enlarged
			// view.
			if(type == parent.getResources().getInteger(R.integer.self_define_type_illegal_reminder)){
				convertView = trafficIllegalView(position, convertView, parent);
			}
		}
		// Every row shares this adapter as its listener; onClick reads the row's Holder tag to
		// decide which enlarged view to build.
		convertView.setOnClickListener(this);
		return convertView;
	}
	
	
	
	
	
	/**
	 * 车辆消息
	 * */
	private View carView(int position, View convertView,ViewGroup parent){
		// Reuses the traffic-illegal layout but tags the row with push_type_car_message, so clicks
		// go to carViewBig.
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.struct_reminder_traffic_illegal_item, null);
			holder.plate=(TextView)convertView.findViewById(R.id.plate);
			holder.time=(TextView)convertView.findViewById(R.id.time);
			holder.content=(TextView)convertView.findViewById(R.id.content);
			// The tag recorded here is what getView compares when deciding whether a recycled row
			// can be reused.
			holder.viewType = parent.getResources().getInteger(R.integer.push_type_car_message);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// Reads the item again by position instead of taking it from getView, so the list must not
		// change between the two reads.
		DataConnectMessage cm = (DataConnectMessage)list.get(position);
		DataConnectContent cc = null;
		if(cm != null){
			cc = cm.getContent();
		}
		if(cc!=null){
			holder.plate.setText(cc.getPlate());
			holder.content.setText(cc.getMessage());
			// The content time is a numeric string in milliseconds since the epoch; a non-numeric
			// string makes parseLong throw out of getView.
			String time = format.format(new Date(Long.parseLong(cc.getTime())));
			holder.time.setText(time);
			// The status is set to 0 in memory before the database write, which is keyed by
			// message type and content id, so the write happens only on the first bind of this
			// object and later rebinds see 0.
			if(cc.getStatus() == 1){
				cc.setStatus(0);
				ManagerDBHelper.getInstance(mContext).updateData(cm.getType(), cc.getId(), cc.getStatus());
			}
		}
		return convertView;
	}
	
	/**
	 * 挪车求助
	 * 
	 * */
	View moveCarView(int position, View convertView,ViewGroup parent){
		// Same pattern as carView, with an extra phone field that only this binder and
		// moveCarViewBig use.
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.struct_reminder_move_car_item, null);
			holder.plate=(TextView)convertView.findViewById(R.id.plate);
			holder.phone=(TextView)convertView.findViewById(R.id.phone);
			holder.time=(TextView)convertView.findViewById(R.id.time);
			holder.content=(TextView)convertView.findViewById(R.id.content);
			holder.viewType = parent.getResources().getInteger(R.integer.push_type_move_car_help);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		DataConnectMessage cm=null;
		DataConnectContent cc=null;
		cm = list.get(position);
		if(cm != null){
			cc = cm.getContent();
		}
		if(cc != null){
			holder.plate.setText(cc.getPlate());
			holder.phone.setText(cc.getPhone());
			holder.content.setText(cc.getMessage());
			String time = format.format(new Date(Long.parseLong(cc.getTime())));
			holder.time.setText(time);
			// The acknowledgement goes back as check_send; the listed message keeps its own type.
			if(cc.getStatus() == 1){
				cc.setStatus(0);
				// This write runs before the type swap below, so the status is stored under the
				// help type rather than check_send.
				ManagerDBHelper.getInstance(mContext).updateData(cm.getType(), cc.getId(), cc.getStatus());
				cm.setType(mContext.getResources().getInteger(R.integer.push_type_move_car_check_send));
				// The status is already 0 at this point, so this send happens once per message
				// object even though the row may be rebound many times.
				MutualServiceUtil.getInstance().login(cm.getJSONString());
				cm.setType(mContext.getResources().getInteger(R.integer.push_type_move_car_help));
			}
		}
		return convertView;
	}
	
	
	/**
	 * 挪车通知
	 * 
	 * */
	View informMoveCarView(int position, View convertView,ViewGroup parent){
		// Binds the inform-move-car layout, showing plate, message and time.
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.struct_reminder_inform_move_car_item, null);
			holder.plate=(TextView)convertView.findViewById(R.id.plate);
			holder.time=(TextView)convertView.findViewById(R.id.time);
			holder.content=(TextView)convertView.findViewById(R.id.content);
			holder.viewType = parent.getResources().getInteger(R.integer.push_type_move_car_check_receive);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		DataConnectMessage cm=null;
		DataConnectContent cc=null;
		cm=(DataConnectMessage)list.get(position);
		if(cm != null){
			cc=cm.getContent();
		}
		if(cc!=null){
			holder.plate.setText(cc.getPlate());
			holder.content.setText(cc.getMessage());
			String time = format.format(new Date(Long.parseLong(cc.getTime())));
			holder.time.setText(time);
			if(cc.getStatus() == 1){
				cc.setStatus(0);
				ManagerDBHelper.getInstance(mContext).updateData(cm.getType(), cc.getId(), cc.getStatus());
			}
		}
		return convertView;
	}
	
	
	
	
	/**
	 * 驾照消息
	 * */
	View driverLicenceView(int position, View convertView,ViewGroup parent){
		// Fills name and the record number instead of a plate; the plate and phone fields stay
		// null in this Holder.
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.struct_reminder_driver_licence_item, null);
			holder.name=(TextView)convertView.findViewById(R.id.name);
			holder.record=(TextView)convertView.findViewById(R.id.record);
			holder.time=(TextView)convertView.findViewById(R.id.time);
			holder.content=(TextView)convertView.findViewById(R.id.content);
			holder.viewType = parent.getResources().getInteger(R.integer.push_type_driver_licence_message);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		DataConnectMessage cm=null;
		DataConnectContent cc=null;
		cm=(DataConnectMessage)list.get(position);
		if(cm != null){
			cc=cm.getContent();
		}
		if(cc!=null){
			holder.name.setText(cc.getName());
			holder.record.setText(cc.getRecordNumber());
			holder.content.setText(cc.getMessage());
			String time = format.format(new Date(Long.parseLong(cc.getTime())));
			holder.time.setText(time);
			if(cc.getStatus() == 1){
				cc.setStatus(0);
				ManagerDBHelper.getInstance(mContext).updateData(cm.getType(), cc.getId(), cc.getStatus());
			}
		}
		return convertView;
	}
	
	
	
	/**
	 * 交通违章
	 * */
	View trafficIllegalView(int position, View convertView,ViewGroup parent){
		// Also serves the self-defined illegal reminder type; both types are tagged
		// push_type_illegal_traffic.
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.struct_reminder_traffic_illegal_item, null);
			holder.plate=(TextView)convertView.findViewById(R.id.plate);
			holder.time=(TextView)convertView.findViewById(R.id.time);
			holder.content=(TextView)convertView.findViewById(R.id.content);
			holder.viewType = parent.getResources().getInteger(R.integer.push_type_illegal_traffic);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		DataConnectMessage cm=null;
		DataConnectContent cc=null;
		cm=(DataConnectMessage)list.get(position);
		if(cm != null){
			cc=cm.getContent();
		}
		if(cc!=null){
			holder.plate.setText(cc.getPlate());
			holder.content.setText(cc.getMessage());
			String time = format.format(new Date(Long.parseLong(cc.getTime())));
			holder.time.setText(time);
			if(cc.getStatus() == 1){
				cc.setStatus(0);
				ManagerDBHelper.getInstance(mContext).updateData(cm.getType(), cc.getId(), cc.getStatus());
			}
		}
		return convertView;
	}
	
	
	/**
	 * 告警
	 **/
	View waringView(int position, View convertView,ViewGroup parent){
		// Fills only time and content, so the Holder's plate, phone, name and record stay null.
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.struct_reminder_waring_item, null);
			holder.time=(TextView)convertView.findViewById(R.id.time);
			holder.content=(TextView)convertView.findViewById(R.id.content);
			holder.viewType = parent.getResources().getInteger(R.integer.push_type_waring);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		DataConnectMessage cm=null;
		DataConnectContent cc=null;
		cm=(DataConnectMessage)list.get(position);
		if(cm != null){
			cc=cm.getContent();
		}
		if(cc!=null){
			holder.content.setText(cc.getMessage());
			String time = format.format(new Date(Long.parseLong(cc.getTime())));
			holder.time.setText(time);
			if(cc.getStatus() == 1){
				cc.setStatus(0);
				ManagerDBHelper.getInstance(mContext).updateData(cm.getType(), cc.getId(), cc.getStatus());
			}
		}
		return convertView;
	}
	
	
	
	/***
	 * 广告
	 * */
	View publicityView(int position, View convertView,ViewGroup parent){
		// Binds the publicity layout, filling only time and content.
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.struct_reminder_publicity_item, null);
			holder.time=(TextView)convertView.findViewById(R.id.time);
			holder.content=(TextView)convertView.findViewById(R.id.content);
			holder.viewType = parent.getResources().getInteger(R.integer.push_type_publicity);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		DataConnectMessage cm=null;
		DataConnectContent cc=null;
		cm=(DataConnectMessage)list.get(position);
		if(cm != null){
			cc=cm.getContent();
		}
		if(cc!=null){
			holder.content.setText(cc.getMessage());
			String time = format.format(new Date(Long.parseLong(cc.getTime())));
			holder.time.setText(time);
			if(cc.getStatus() == 1){
				cc.setStatus(0);
				ManagerDBHelper.getInstance(mContext).updateData(cm.getType(), cc.getId(), cc.getStatus());
			}
		}
		return convertView;
		
	}
	
	
	/***
	 * 软件提示
	 * */
	View sofeWarePromptView(int position, View convertView,ViewGroup parent){
		// Binds the software-prompt layout, filling only time and content.
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.struct_reminder_sofeware_prompt_item, null);
			holder.time=(TextView)convertView.findViewById(R.id.time);
			holder.content=(TextView)convertView.findViewById(R.id.content);
			holder.viewType = parent.getResources().getInteger(R.integer.push_type_sofeware_prompt);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		DataConnectMessage cm=null;
		DataConnectContent cc=null;
		cm=(DataConnectMessage) list.get(position);
		if(cm != null){
			cc=cm.getContent();
		}
		if(cc!=null){
			holder.content.setText(cc.getMessage());
			String time = format.format(new Date(Long.parseLong(cc.getTime())));
			holder.time.setText(time);
			if(cc.getStatus() == 1){
				cc.setStatus(0);
				ManagerDBHelper.getInstance(mContext).updateData(cm.getType(), cc.getId(), cc.getStatus());
			}
		}
		return convertView;
	}

	/**
	 * Caches one row's TextViews. Fields missing from that row's layout stay null, and each
	 * enlarged-view builder reads only the fields its matching binder filled.
	 */
	class Holder{
		/**
		 * The resource integer of the binder that built the row; getView uses it for recycling and
		 * onClick for dispatch.
		 */
		int viewType;
		TextView plate;
		TextView phone;
		TextView name;
		TextView time;
		TextView content;
		TextView record;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is always a row returned by getView, so its tag is a Holder.
		Holder holder = (Holder) v.getTag();
		View bigStructView = null;
		// The type is taken from the Holder rather than the list item, so the click needs no
		// position lookup.
		int type = holder.viewType;
		if(type == mContext.getResources().getInteger(R.integer.push_type_car_message)){
			bigStructView = carViewBig(holder);
		}
		if(type == mContext.getResources().getInteger(R.integer.push_type_move_car_help)){
			bigStructView = moveCarViewBig(holder);
		}
		if(type == mContext.getResources().getInteger(R.integer.push_type_move_car_check_receive)){
			bigStructView = informMoveCarViewBig(holder);
		}
		if(type == mContext.getResources().getInteger(R.integer.push_type_driver_licence_message)){
			bigStructView = driverLicenceViewBig(holder);
		}
		if(type == mContext.getResources().getInteger(R.integer.push_type_publicity)){
			bigStructView = publicityViewBig(holder);
		}
		if(type == mContext.getResources().getInteger(R.integer.push_type_waring)){
			bigStructView = waringViewBig(holder);
		}
		if(type == mContext.getResources().getInteger(R.integer.push_type_illegal_traffic)){
			bigStructView = trafficIllegalViewBig(holder);
		}
		if(type == mContext.getResources().getInteger(R.integer.push_type_sofeware_prompt)){
			bigStructView = sofeWarePromptBig(holder);
		}
		// If no type matches, an empty View is handed to the activity, so setBigStruct never
		// receives null.
		if(bigStructView == null){
			bigStructView = new View(mContext);
		}
		((ActivityReminder)mContext).setBigStruct(bigStructView);
		// Making the enlarged view clickable lets it take the tap that hides it, instead of
		// letting the tap fall through.
		bigStructView.setClickable(true);
		bigStructView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActivityReminder) mContext).hidBigSturct();
			}
		});
	}
	
	/**
	 * 大交通违章消息
	 * */
	private View trafficIllegalViewBig(Holder holder) {
		// Copies the row's displayed text rather than the message, so the enlarged view shows the
		// formatted time exactly as in the list.
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.struct_reminder_traffic_illegal_item_big, null);
		TextView plate=(TextView)convertView.findViewById(R.id.plate);
		plate.setText(holder.plate.getText());
		TextView time = (TextView)convertView.findViewById(R.id.time);
		time.setText(holder.time.getText());
		TextView content=(TextView)convertView.findViewById(R.id.content);
		content.setText(holder.content.getText());
		return convertView;
	}
	
	/***
	 * 大告警消息
	 * */
	private View waringViewBig(Holder holder) {
		// Copies only time and content, matching the two fields waringView fills.
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.struct_reminder_waring_item_big, null);
		TextView time=(TextView)convertView.findViewById(R.id.time);
		time.setText(holder.time.getText());
		TextView content=(TextView)convertView.findViewById(R.id.content);
		content.setText(holder.content.getText());		
		return convertView;
	}	
	
	/**
	 * 大广告消息
	 * */
	private View publicityViewBig(Holder holder) {
		// Builds the enlarged publicity view from the row's time and content text.
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.struct_reminder_publicity_item_big, null);
		TextView time=(TextView)convertView.findViewById(R.id.time);
		time.setText(holder.time.getText());
		TextView content=(TextView)convertView.findViewById(R.id.content);
		content.setText(holder.content.getText());
		return convertView;
	}

	/**
	 * 大驾驶证消息
	 * */
	private View driverLicenceViewBig(Holder holder) {
		// Reads name and record, which only driverLicenceView fills, so this builder must only be
		// reached through that binder's viewType.
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.struct_reminder_driver_licence_item_big, null);
		TextView name=(TextView)convertView.findViewById(R.id.name);
		name.setText(holder.name.getText());
		TextView record=(TextView)convertView.findViewById(R.id.record);
		record.setText(holder.record.getText());
		TextView time=(TextView)convertView.findViewById(R.id.time);
		time.setText(holder.time.getText());
		TextView content=(TextView)convertView.findViewById(R.id.content);
		content.setText(holder.content.getText());
		return convertView;
	}

	/**
	 * 大挪车通知
	 * */
	private View informMoveCarViewBig(Holder holder) {
		// Builds the enlarged inform-move-car view from plate, time and content.
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.struct_reminder_inform_move_car_item_big, null);
		TextView plate=(TextView)convertView.findViewById(R.id.plate);
		plate.setText(holder.plate.getText());
		TextView time=(TextView)convertView.findViewById(R.id.time);
		time.setText(holder.time.getText());
		TextView content=(TextView)convertView.findViewById(R.id.content);
		content.setText(holder.content.getText());
		return convertView;
	}

	/**
	 * 大挪车求助
	 * */
	private View moveCarViewBig(Holder holder) {
		// Reads phone, which only moveCarView fills.
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.struct_reminder_move_car_item_big, null);
		TextView plate=(TextView)convertView.findViewById(R.id.plate);
		plate.setText(holder.plate.getText());
		TextView phone=(TextView)convertView.findViewById(R.id.phone);
		phone.setText(holder.phone.getText());
		TextView time=(TextView)convertView.findViewById(R.id.time);
		time.setText(holder.time.getText());
		TextView content=(TextView)convertView.findViewById(R.id.content);
		content.setText(holder.content.getText());
		return convertView;
	}

	/**
	 * 大车辆消息
	 * */
	private View carViewBig(Holder holder) {
		// Uses the traffic-illegal enlarged layout, matching carView's use of the traffic-illegal
		// row layout.
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.struct_reminder_traffic_illegal_item_big,null);
		TextView plate=(TextView)convertView.findViewById(R.id.plate);
		plate.setText(holder.plate.getText());
		TextView time=(TextView)convertView.findViewById(R.id.time);
		time.setText(holder.time.getText());
		TextView content=(TextView)convertView.findViewById(R.id.content);
		content.setText(holder.content.getText());
		return convertView;
	}
	
	/**
	 * 大软件提示
	 * */
	private View sofeWarePromptBig(Holder holder) {
		// Builds the enlarged software-prompt view from time and content.
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.struct_reminder_sofeware_prompt_big, null);
		TextView time=(TextView)convertView.findViewById(R.id.time);
		time.setText(holder.time.getText());
		TextView content=(TextView)convertView.findViewById(R.id.content);
		content.setText(holder.content.getText());
		return convertView;
	}
}
