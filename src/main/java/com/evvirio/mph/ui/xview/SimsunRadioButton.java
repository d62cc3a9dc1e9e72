/*
 * A radio button whose only constructor, the one layout inflation calls, loads simsun.ttf from the
 * fonts asset folder and uses it; each instance builds its own Typeface.
 */
package com.evvirio.mph.ui.xview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class SimsunRadioButton extends RadioButton {

	private Typeface face;
	
	public SimsunRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		face = Typeface.createFromAsset(context.getAssets(), "fonts/simsun.ttf");
		setTypeface(face);
	}

}
