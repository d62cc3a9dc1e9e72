/*
 * Pairs a road picture bitmap with its time string, set at construction.
 */
package com.evvirio.mph.ui.datastruct;

import android.graphics.Bitmap;

public class StructRoadDetail {
	public Bitmap mPic;
	public String mTime;
	public StructRoadDetail(Bitmap pic, String time){
		mPic = pic;
		mTime = time;
	}
}
