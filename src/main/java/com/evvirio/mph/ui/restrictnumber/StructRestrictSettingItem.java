package com.evvirio.mph.ui.restrictnumber;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;

/**
 * Row of image, description and checkbox, looked up by id in onFinishInflate, so it must be
 * inflated from a layout holding those ids.
 */
public class StructRestrictSettingItem extends LinearLayout implements CompoundButton.OnCheckedChangeListener{

	Context mContext;
	ImageView mImage;
	TextView mDes;
	CheckBox mCheckbox;
	CallBack mCallBack; 
	public StructRestrictSettingItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	
	public StructRestrictSettingItem(Context context) {
		super(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mImage = (ImageView) this.findViewById( R.id.restrict_item_image);
		mDes = (TextView) this.findViewById( R.id.restrict_item_des );
		mCheckbox = (CheckBox) this.findViewById( R.id.restrict_item_checkbox );
		// The listener is live before any callback exists; call setContent before setCheck or any
		// check change, or mCallBack is null here.
		mCheckbox.setOnCheckedChangeListener( this );
		
	}

	public void setContent( int imageid, int desid, CallBack callback) {
		mImage.setBackgroundResource( imageid );
		mDes.setText( this.mContext.getResources().getString( desid ));
		this.mCallBack = callback;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reports this row's id, not the checkbox's, so one callback can tell rows apart. setCheck
		// also lands here when the state changes.
		this.mCallBack.callBack( this.getId(), isChecked );
	}

	public boolean isCheck() {
		return mCheckbox.isChecked();
	}
	
	public void setCheck(boolean check) {
		mCheckbox.setChecked( check );
	}
	
	public interface CallBack{
		public void callBack( int id, boolean isCheck);
	}

}
