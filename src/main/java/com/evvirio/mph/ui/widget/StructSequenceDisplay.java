/*
 * Draws a row of indicator dots: the current position uses a large image and every other dot uses
 * a normal image. set() adds the dots and highlights position 0. setCurrentPositon moves the
 * highlight by restoring the previous dot and enlarging the new one. mCurrentPosition tracks the
 * highlighted dot and is -1 until the first highlight.
 */
package com.evvirio.mph.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class StructSequenceDisplay extends LinearLayout {
	private Context mContext;
	private int mNorId;
	private int mBigId;
	private int mSize;
	/**
	 * -1 marks that no dot is highlighted yet, so there is no earlier dot to restore.
	 */
	private int mCurrentPosition = -1;

	public StructSequenceDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		if (mContext == null) {
			Log.e("dev", "2222mcontext is null.........");
		} else {
			Log.e("dev", "2222mcontext is not null.........");
		}
	}

	public StructSequenceDisplay(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		if (mContext == null) {
			Log.e("dev", "111mcontext is null.........");
		} else {
			Log.e("dev", "111mcontext is not null.........");
		}
	}

	public StructSequenceDisplay(Context context) {
		this(context, null);
	}

	/**
	 * Each call appends size more dots without removing existing ones, and it does not reset
	 * mCurrentPosition.
	 */
	public void set(int size, int bigCircle, int smallCircle) {
		this.mSize = size;
		this.mBigId = bigCircle;
		this.mNorId = smallCircle;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 3;
		// One params object is shared by every dot, giving each a 3-pixel margin on both sides.
		layoutParams.rightMargin = 3;

		if (mContext != null) {
			for (int i = 0; i < mSize; i++) {
				ImageView imageView = new ImageView(this.getContext());
				imageView.setImageResource(mNorId);
				this.addView(imageView, layoutParams);
			}
			// A size of zero adds no dots and highlights nothing.
			if (size > 0) {
				setCurrentPositon(0);
			}
		}
	}

	/**
	 * position must index an existing dot; before set() or out of range, getChildAt returns null
	 * and the cast call throws. For example, moving from 0 to 2 resets dot 0 to normal and makes
	 * dot 2 big.
	 */
	public void setCurrentPositon(int position) {
		if (mCurrentPosition == -1) {
			((ImageView) getChildAt(position)).setImageResource(mBigId);
			mCurrentPosition = position;
		} else {
			((ImageView) getChildAt(mCurrentPosition))
					.setImageResource(mNorId);
			((ImageView) getChildAt(position)).setImageResource(mBigId);
			mCurrentPosition = position;
		}
	}
}
