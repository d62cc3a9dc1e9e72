package com.evvirio.mph.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that can fit a bitmap to a given width, keeping its aspect ratio; taps work as on any view. */
public class ZoomImageView extends ImageView {

	public ZoomImageView(Context context) {
		super(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the bitmap scaled to the width and centred in the height; with no width yet it is shown as the scale type says. */
	public void setImageBitmap(Bitmap bitmap, int width) {
		if (bitmap != null && width > 0 && bitmap.getWidth() > 0) {
			float scale = (float) width / bitmap.getWidth();
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			matrix.postTranslate(0, Math.max(0, (getHeight() - bitmap.getHeight() * scale) / 2));
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(matrix);
		}
		setImageBitmap(bitmap);
	}
}
