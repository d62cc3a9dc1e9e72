/*
 * Starts the frame animation of an ImageView's drawable as soon as the view is built from XML.
 */
package com.evvirio.mph.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadingImageView extends ImageView  {
		
	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context,attrs);	
		startAnimation();
	}
		
	private void startAnimation(){
		// A drawable of any other type fails this cast, and a missing drawable is skipped.
		AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
		if (animationDrawable != null) {
			animationDrawable.start();
		}
	}


}
