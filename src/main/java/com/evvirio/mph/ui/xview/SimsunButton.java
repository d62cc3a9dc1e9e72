/*
 * A button whose only constructor, the one layout inflation calls, loads simsun.ttf from the fonts
 * asset folder and sets it as its typeface.
 */
package com.evvirio.mph.ui.xview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class SimsunButton extends Button {

	private Typeface face;
	
	public SimsunButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		face = Typeface.createFromAsset(context.getAssets(), "fonts/simsun.ttf");
		setTypeface(face);
	}

}
