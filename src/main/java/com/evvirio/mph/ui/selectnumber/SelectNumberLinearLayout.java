/*
 * Builds a row that inflates a titled item and shows or hides a completion label from the
 * SelectNumberItem styled attributes. complete() later switches that label between the complete
 * and not-complete strings and colors.
 */
package com.evvirio.mph.ui.selectnumber;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;

public class SelectNumberLinearLayout extends LinearLayout {

	private View view;

	public SelectNumberLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray types = context.obtainStyledAttributes(attrs,
				R.styleable.SelectNumberItem);
		// Styleable index 0 is read as the title, and index 3 as whether to show the completion
		// label; the label is shown when the attribute is absent.
		String str_title = types.getString(0);
		boolean isDisplayCompleteState = types.getBoolean(3, true);

		view = LayoutInflater.from(context).inflate(
				R.layout.struct_select_number_item, null);
		((TextView) view.findViewById(R.id.title)).setText(str_title);
		if (isDisplayCompleteState) {
			((TextView) view.findViewById(R.id.complete))
					.setVisibility(View.VISIBLE);
		} else {
			((TextView) view.findViewById(R.id.complete))
					.setVisibility(View.GONE);
		}
		// Recycled once all attribute reads are done; the TypedArray must not be read after this.
		types.recycle();

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// Match-parent width lets the inflated item span the whole row, since it was inflated
		// without a parent.
		view.setLayoutParams(params);
		addView(view);
	}

	/**
	 * Only the label's text and color change, so nothing becomes visible if the attribute hid the
	 * label.
	 */
	public void complete(boolean isComplete) {
		if (isComplete) {
			((TextView) view.findViewById(R.id.complete))
					.setText(R.string.complete);
			((TextView) view.findViewById(R.id.complete))
					.setTextColor(getResources().getColor(
							R.color.text_appearce_color_black));
		} else {
			((TextView) view.findViewById(R.id.complete))
					.setText(R.string.no_complete);
			((TextView) view.findViewById(R.id.complete))
					.setTextColor(getResources().getColor(R.color.red));
		}
	}

}
