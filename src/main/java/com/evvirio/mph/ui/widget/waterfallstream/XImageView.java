/*
 * An ImageView that records the pixel size of the last image given through setImageResource or
 * setImageBitmap. When measured, it takes the width its parent allows and derives a height that
 * keeps that image's aspect ratio.
 */
package com.evvirio.mph.ui.widget.waterfallstream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class XImageView extends  ImageView {

	private Context context;

	/** 用于记录图片的原始高度 */
	private int height;

	/** 用于记录图片的原始宽度 */
	private int width;

	public XImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public XImageView(Context context) {
		super(context);
		this.context = context;
	}

	public XImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 
	 * android 图片自适应缩放的问题(让图片根据所给宽度自适应高度) 
	 * 
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 获取本控件的宽度【实际上约束本控件的就是他的父类控件】
		int _width = MeasureSpec.getSize(widthMeasureSpec);
		// 按图片原始宽高比计算高度
		int _height = (int) (height * _width * 1.0f / (float)width);

		// 保存
		setMeasuredDimension(_width, _height);
	}

	/** 在此处获取图片的原始尺寸 */
	@Override
	public void setImageResource(int resId) {
		// The resource is decoded here only to read its size and is then recycled. The sizes are
		// stored before super runs, so the next measure pass already uses them.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				resId);
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		bitmap.recycle();
		super.setImageResource(resId);
	}

	/** 在此处获取图片的原始尺寸 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		// bm must be non-null, since its size is read directly.
		width = bm.getWidth();
		height = bm.getHeight();
		super.setImageBitmap(bm);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
