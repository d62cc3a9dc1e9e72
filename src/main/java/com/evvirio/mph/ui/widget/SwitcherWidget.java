/*
 * Image carousel made of a ViewFlipper with one ImageView per StructRoadDetail picture, a
 * transparent overlay view on top and a StructSequenceDisplay indicator pinned to the bottom. The
 * overlay feeds touches to a GestureDetector. A horizontal fling of more than 20 pixels moves to
 * the previous or next picture with matching slide animations and updates the indicator to the
 * displayed child. The layout is built only in the two-argument constructor, the one used when
 * inflating from XML.
 */
package com.evvirio.mph.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.datastruct.StructRoadDetail;

import java.util.Iterator;
import java.util.List;

public class SwitcherWidget extends RelativeLayout implements GestureDetector.OnGestureListener{
	
	ViewFlipper mFlipper;
	Context mContext;
	View mGes;
	StructSequenceDisplay mSequence;

	public SwitcherWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutParams l = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		mFlipper = new ViewFlipper(context);
		mGes = new View(context);
		addView(mFlipper,l);
		// Added after the flipper so it lies above it and receives the touches first.
		addView(mGes,l);
		mSequence = new StructSequenceDisplay(context);
		mSequence.setGravity(Gravity.CENTER);
		LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(mSequence, p);
		// detector is declared further down; the value the listener returns decides whether the
		// overlay consumes the event.
		detector = new GestureDetector(this);
		
		mGes.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
		
		
	}
	
	public SwitcherWidget(Context context) {
		super(context, null);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
	}
	
	GestureDetector detector;
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false makes the detector reject the DOWN event, so the overlay keeps receiving
		// the gesture only because setList makes it clickable and its own touch handling then
		// takes the event.
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		//如果大于 1 张图片,放开滑动监听
		if(mFlipper.getChildCount() == 1){
			return false;
		}
		//FIXME 将 20 改为常量
		boolean isDealed = true;
		// The finger moved right, so the previous picture is shown; ViewFlipper wraps around, so
		// with 3 pictures a right fling on the first shows the third.
		if (e2.getX() - e1.getX() > 20) { // left
			Animation rInAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_right_in);
			Animation rOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_right_out);
			mFlipper.setInAnimation(rInAnim);
			mFlipper.setOutAnimation(rOutAnim);
			mFlipper.showPrevious();	
			mSequence.setCurrentPositon(mFlipper.getDisplayedChild());
			Log.e("sunying", "position: "+mFlipper.getDisplayedChild());
			Log.e("sunying", "left........");
		} else if (e2.getX() - e1.getX() < -20) {	//right
			Animation lInAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
			Animation lOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_left_out);
			mFlipper.setInAnimation(lInAnim);
			mFlipper.setOutAnimation(lOutAnim);
			mFlipper.showNext();
			Log.e("sunying", "right........");
			mSequence.setCurrentPositon(mFlipper.getDisplayedChild());
			Log.e("sunying", "position: "+mFlipper.getDisplayedChild());
		}else{
			// Moves within 20 pixels either way count as unhandled.
			isDealed = false;
			
		}
		
		return isDealed;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {

	}
	
	/**
	 * Appends to any pictures already present and then resizes the indicator to the new child
	 * count; an empty list changes nothing.
	 */
	public void setList(List<StructRoadDetail> picList){
		if(picList.size() >0){
			Log.e("ying", "pic list size: "+picList.size());
			Iterator<StructRoadDetail> iter = picList.iterator();
			while(iter.hasNext()){
				ImageView v = new ImageView(mContext);
				v.setScaleType(ScaleType.CENTER_INSIDE);
				StructRoadDetail item = iter.next();
				v.setImageBitmap(item.mPic);
				mFlipper.addView(v);
			}
			mGes.setClickable(true);
			mSequence.set(mFlipper.getChildCount(), R.drawable.big_circle, R.drawable.small_circle);
		}else{
			Log.e("ying", "pic list size: 0");
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
