package com.evvirio.mph.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image shown at a given width, its height following the bitmap's proportions.
 */
public class ZoomImageView extends ImageView {

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageBitmap(Bitmap bm, int width) {
		float scale = bm.getWidth() == 0 ? 1 : (float) width / bm.getWidth();
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
		setImageBitmap(bm);
	}
}
