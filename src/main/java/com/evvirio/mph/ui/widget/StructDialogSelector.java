/*
 * Opens a dialog on click that shows a string array as a grid of tappable cells. initialize() runs
 * in the two-argument constructor, before the click listener is set; subclasses use it to set
 * mResid and mTitle. The dialog is built once, on the first click, and then reused. Each cell
 * passes its text to selectedItemCallBack(String), and the subclass decides what to store and when
 * to dismiss.
 */
package com.evvirio.mph.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evvirio.mph.util.Util.SelectedItemCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class StructDialogSelector extends TextView implements OnClickListener,SelectedItemCallBack {
	protected Context mContext;
	protected AlertDialog mAlertDialog = null;
	protected int mResid;
	protected String mTitle;
	
	/**
	 * This constructor skips initialize() and the click listener and leaves mContext null.
	 */
	public StructDialogSelector(Context context) {
		super(context, null);
	}

	public StructDialogSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initialize();
		setOnClickListener(this);
	}

	public abstract void initialize();

	@Override
	public void onClick(View v) {
		if (mAlertDialog == null) {
			mAlertDialog = getDialog(mContext, mTitle, mResid, this);
		}
		mAlertDialog.show();

	}

	public AlertDialog getDialog(Context context, String Title, int itemID,
			SelectedItemCallBack callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);  
        builder.setView(generateView(itemID, callback));   
        AlertDialog dialog = builder.create();   
        // The window has no title bar, so the Title argument is never shown.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);  
        return dialog;		

	}

	// Lays the items out in rows of colum_num cells; the last row takes the remainder.
	private View generateView(int itemID, SelectedItemCallBack callback) {
		final int colum_num = 10;
		String[] itemArrary = mContext.getResources().getStringArray(itemID);
		ArrayList<ColumItem> itemList = new ArrayList<ColumItem>();
		for (String des : itemArrary) {
			// Every cell is a CityColumItem whatever the subclass, so each tap reports text rather
			// than an index.
			ColumItem item = new CityColumItem(mContext, des, this);
			itemList.add(item);
		}
		ArrayList<RowLine> rowList = new ArrayList<RowLine>();
		int start_num, end_num, i = 0;
		int length = itemList.size();
		while (true) {
			start_num = i * colum_num;
			// i is incremented before the multiply; for 23 items the rows go 0 to 10, then 10 to
			// 20, and then 20 satisfies 20 <= 23 <= 30.
			end_num = ++i * colum_num;
			// Stops at the first window that contains the total, which leaves that window for the
			// final partial row below. Exactly 20 items stop at 10 to 20, so there is no empty
			// extra row; 0 items yield one empty row.
			if (start_num <= length && length <= end_num) {
				break;
			}
			RowLine row = new RowLine(mContext);
			row.inilize(itemList.subList(start_num, end_num));
			rowList.add(row);
		}
		RowLine row = new RowLine(mContext);
		// Continuing the 23-item example, this row takes items 20 to 23.
		row.inilize(itemList.subList(start_num, length));
		rowList.add(row);

		TableLayout table = new TableLayout(mContext);
		table.setBackgroundColor(Color.GRAY);
		// Stretched columns spread each row's cells across the full table width.
		table.setStretchAllColumns(true);
		Iterator iterator = rowList.iterator();
		while (iterator.hasNext()) {
			RowLine rowLine = (RowLine) iterator.next();
			table.addView(rowLine);  
		}
		return table;
	}

	class RowLine extends TableRow {
		Context mContext;
		List<ColumItem> mColumItemList;

		public RowLine(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public RowLine(Context context) {
			super(context, null);
			mContext = context;
			setPadding(6, 1, 6, 1);
			setGravity(Gravity.CENTER);
		}

		public void inilize(List<ColumItem> list) {
			// Keeps the subList view of the full item list and adds each cell's view in list
			// order.
			mColumItemList = list;
			Iterator iterator = mColumItemList.iterator();
			while (iterator.hasNext()) {
				ColumItem item = (ColumItem) iterator.next();
				addView(item.getColumnItem());
			}
		}
	}


	/**
	 * Creates its view on demand and keeps the owning selector as the callback for taps.
	 */
	abstract class ColumItem {
		String mDes;
		Context mContext;
		SelectedItemCallBack mCallBack;

		public ColumItem(Context context, String des, SelectedItemCallBack callBack) {
			mContext = context;
			mDes = des;
			mCallBack = callBack;
		}

		public abstract View getColumnItem();
	}
	
	class CityColumItem extends ColumItem {

		public CityColumItem(Context context, String des, SelectedItemCallBack callBack) {
			super(context, des, callBack);
		}
		
		public View getColumnItem(){
			TextView v = new TextView(mContext);
			v.setTextSize(20);
			v.setPadding(5, 5, 5, 5);
			v.setTextColor(Color.WHITE);
			v.setText(mDes);
			v.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// Sends the cell's displayed text, not its position, to the selector.
					CityColumItem.this.mCallBack.selectedItemCallBack(((TextView)arg0).getText().toString());						
				}				
			});
			return v;
		}
	}

}
