/*
 * A TextView base for pickers whose dialog comes from Util.getDialog. The dialog receives the
 * title, the array resource and this view as the selection callback. initialize() is called by the
 * two-argument constructor, and subclasses use it to fill mResid and mTitle. The dialog is created
 * on the first click and reused after that.
 */
package com.evvirio.mph.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evvirio.mph.util.Util;

public abstract class StructDialogselectorList extends TextView implements View.OnClickListener,Util.SelectedItemCallBack {
	protected Context mContext;
	protected AlertDialog mAlertDialog = null;
	protected int mResid;
	protected String mTitle;
	
	public StructDialogselectorList(Context context) {
		// This path leaves mContext null and skips initialize() and the click listener.
		super(context, null);
	}

	public StructDialogselectorList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initialize();
		setOnClickListener(this);
	}

	public abstract void initialize();

	@Override
	public void onClick(View v) {
		if (mAlertDialog == null) {
			mAlertDialog = Util.getDialog(mContext, mTitle, mResid, this);
		}
		mAlertDialog.show();

	}

}
