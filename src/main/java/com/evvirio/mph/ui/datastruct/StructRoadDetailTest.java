/*
 * Holds a road code, crossing text, and thumbnail and full bitmaps with creation times.
 */
package com.evvirio.mph.ui.datastruct;

import android.graphics.Bitmap;

public class StructRoadDetailTest {
	public String mRoadCode;
	public String mRoadCrossingDes;
	public Bitmap mThumb;
	public Bitmap mNormalBitmap;
	public String mThumbCreateTime;
	public String mNormalCreateTime;
}
