/*
 * An edit text whose only constructor, the one layout inflation calls, loads simsun.ttf from the
 * root of the assets folder and sets it as its typeface.
 */
package com.evvirio.mph.ui.xview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class SimsunEditText extends EditText {

	private Typeface face;
	
	public SimsunEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		face = Typeface.createFromAsset(context.getAssets(), "simsun.ttf");
		setTypeface(face);
	}

}
