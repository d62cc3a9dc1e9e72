/*
 * Editable list of repeated input rows with an add button. Rows are inflated from the layout set
 * by setItemResource, and their root views must implement UIToolsAddItemCallBack. A click on the
 * add button inserts a new row at the top only when a resource is set, the row count is below the
 * limit and every existing row passes its check. At the limit, a toast names the limit instead.
 * check and getItemListHashMap gather results from all rows, and addItemFromJsonArray recreates
 * rows from saved JSON.
 */
package com.evvirio.mph.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加一项
 *
 */
public class UIToolsAddItem extends LinearLayout implements View.OnClickListener {
	Button mAddButton;
	LinearLayout mContents;
	int mItemResourceId = -1;
	Context mContext;
	//用于最大数量提示
	Resources mRes;

	public UIToolsAddItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mRes = context.getResources();
		// Unlimited by default; setLimit narrows it.
		mLimit = Integer.MAX_VALUE;
	}

	public UIToolsAddItem(Context context) {
		super(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mAddButton = (Button) findViewById(R.id.ui_tools_add_button);
		mContents = (LinearLayout) findViewById(R.id.ui_tools_add_content);
		mAddButton.setOnClickListener(this);
	}

	public void setItemResource(int itemResourceId) {
		mItemResourceId = itemResourceId;
	}

	public void setFunctionDescription(String description) {
		mAddButton.setText(description);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_tools_add_button:
			if (-1 != mItemResourceId) {
				if(mContents.getChildCount() < mLimit){
					if (mContents.getChildCount() > 0) {
						for (int i = 0; i < mContents.getChildCount(); i++) {
							// A single failing row stops the add, with no message from this class.
							if (!((UIToolsAddItemCallBack) mContents.getChildAt(i)).check()) {
								return;
							}
						}
					}
					LayoutInflater lf = LayoutInflater.from(mContext);
					ViewGroup view = (ViewGroup) lf.inflate(mItemResourceId, null);
					// Index 0 puts the newest row first; the static lp instance is shared by every
					// row of every UIToolsAddItem.
					mContents.addView(view, 0, lp);
				}else{
					Toast.makeText(mContext, mRes.getString(R.string.toast_error_item_number_1_error) + 
							mLimit + 
							mRes.getString(R.string.toast_error_item_number_2_error), 
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	}

	public static LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	
	/**
	 * 检测是否所有的选项都符合输入限制
	 * @return
	 */
	public boolean check() {
		if (mContents.getChildCount() > 0) {
			for (int i = 0; i < mContents.getChildCount(); i++) {
				if (!((UIToolsAddItemCallBack) mContents.getChildAt(i)).check()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 获取所有的项目，转换为HashMap的形式返回
	 * @return
	 */
	public List<HashMap<String, String>> getItemListHashMap() {
		List<HashMap<String, String>> itemString = new ArrayList<HashMap<String, String>>();
		if (mContents.getChildCount() > 0) {
			for (int i = 0; i < mContents.getChildCount(); i++) {
				// Maps come back in display order, newest row first.
				itemString.add(((UIToolsAddItemCallBack) mContents.getChildAt(i)).getItemListHashMap());
			}
		}
		return itemString;
	}

	/**
	 * 从JSONArray 读取项目信息
	 * @param json
	 */
	public void addItemFromJsonArray(JSONArray json) {
		// The limit caps how many JSON entries are read, not the total including rows already
		// present. Each entry is inserted at index 0, so an array [a, b, c] is displayed as c, b,
		// a, and getItemListHashMap then returns the rows reversed relative to the array.
		for (int i = 0; i < json.length() && i < mLimit; i++) {
			try {
				JSONObject js = json.getJSONObject(i);
				LayoutInflater lf = LayoutInflater.from(mContext);
				ViewGroup view = (ViewGroup) lf.inflate(mItemResourceId, null);
				mContents.addView(view, 0, lp);
				((UIToolsAddItemCallBack) view).initialize(js);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private int mLimit;
	
	/**
	 * 设置添加条目的最大数量，默认是无限制的 Integer.MAX_VALUE
	 * @param itemLimit
	 */
	public void setLimit(int itemLimit){
		mLimit = itemLimit;
	}

}
