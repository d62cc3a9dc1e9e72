/*
 * A list adapter with the same row recycling and button callbacks as MyCarInfoAdapter, but for a
 * row layout that also shows a review status. Each MyCarInfo's checkStatus picks a red status text
 * from resources and decides whether the row's violation section is visible. Only the success code
 * shows that section. Button presses reach the listener as the row position plus DETAILS, DELETE
 * or UPDATE.
 */
package com.evvirio.mph.ui.illegalquery;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;

import java.util.List;

public class MyNoLocalCarInfoAdapter extends BaseAdapter {

	private Context context;

	private List<MyCarInfo> list;
	private OnItemClickListener listener;

	public static final int DETAILS = 0;
	public static final int DELETE = 1;
	public static final int UPDATE = 2;

	/**
	 * Review-state codes, compared by equals against MyCarInfo.getCheckStatus(); any other value,
	 * including null, matches none of the branches.
	 */
	public static final String CHECK_DOING = "0";
	public static final String CHECK_SUCCESS = "1";
	public static final String CHECK_FAIL = "2";
	
	public MyNoLocalCarInfoAdapter(Context ctx) {
		this.context = ctx;
	}

	public void setList(List<MyCarInfo> list) {
		this.list = list;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list, before setList is called, counts as zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflation and view lookup happen only for a new row; recycled rows reuse the Holder
		// stored in the tag.
		if(convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_nolocal_car_info_item, null);
			holder.plate = (TextView) convertView.findViewById(R.id.plate);
			holder.carType = (TextView) convertView.findViewById(R.id.car_type);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.validityTime = (TextView) convertView.findViewById(R.id.validity_time);
			holder.illegalNumer = (TextView) convertView.findViewById(R.id.illegal_numer);
			holder.delete = (Button) convertView.findViewById(R.id.delete);
			holder.update = (Button) convertView.findViewById(R.id.update);
			holder.details = (Button) convertView.findViewById(R.id.illegal_details);
			holder.checkStatus = (TextView) convertView.findViewById(R.id.check_status);
			holder.LinearLayout = (LinearLayout) convertView.findViewById(R.id.activity_my_drivce_licence_illegal);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		if(list.get(position) != null) {
			// Unlike MyCarInfoAdapter, the plate is shown with no prefix.
			holder.plate.setText(list.get(position).getPlate());
			holder.carType.setText(list.get(position).getCarType());
			holder.status.setText(list.get(position).getStatus());
			holder.validityTime.setText(list.get(position).getValidityTime());
			holder.illegalNumer.setText(String.format(context.getString(R.string.activity_my_car_info_illegal_unit), list.get(position).getIllegalNumer()));
			// Starts empty, so a status matching none of the three codes shows an empty status
			// text and leaves the section's visibility untouched.
			String checkSpan = "";
			if(CHECK_DOING.equals(list.get(position).getCheckStatus())) {
				checkSpan = context.getString(R.string.activity_my_drivce_check_status_doing);
				holder.LinearLayout.setVisibility(View.GONE);
			} else if(CHECK_SUCCESS.equals(list.get(position).getCheckStatus())) {
				checkSpan
						= context.getString(R.string.activity_my_drivce_check_status_success);
				holder.LinearLayout.setVisibility(View.VISIBLE);
			} else if(CHECK_FAIL.equals(list.get(position).getCheckStatus())) {
				checkSpan = context.getString(R.string.activity_my_drivce_check_status_fail);
				// The failure reason is joined after a comma, for example the fail text, then ",",
				// then getFailInfo().
				checkSpan = checkSpan +"," +list.get(position).getFailInfo();
				holder.LinearLayout.setVisibility(View.GONE);
			}
			// The whole status string is coloured red; when checkSpan is empty the span covers
			// zero characters.
			SpannableStringBuilder hintBuilder = new SpannableStringBuilder(checkSpan);  
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);  
			hintBuilder.setSpan(foregroundColorSpan, 0,checkSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.checkStatus.setText(hintBuilder);  
		}
		
		// Listeners are reassigned on each call so that a recycled row reports its current
		// position.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null)
					listener.onItemClicked(position, DELETE);
			}
		});
		holder.update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null)
					listener.onItemClicked(position, UPDATE);
			}
		});
		holder.details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener != null)
					listener.onItemClicked(position, DETAILS);
			}
		});

		return convertView;
	}
	
	class Holder {
		// 车辆类别
		TextView carType;
		// 车辆状态
		TextView status;
		// 车牌号码
		TextView plate;
		// 可处理截止时间
		TextView validityTime;
		// 未处理违章条数
		TextView illegalNumer;
		// 删除车辆
		Button delete;
		// 修改
		Button update;
		// 违章详情
		Button details;
		// 审核状态
		TextView checkStatus;
		/**
		 * Container for the violation section, made visible only when the review succeeded.
		 */
		LinearLayout LinearLayout;
		
	}
	
	/**
	 * Implemented by the owning screen; type is one of DETAILS, DELETE or UPDATE.
	 */
	public interface OnItemClickListener {
		public void onItemClicked(int position, int type);
	}

}
