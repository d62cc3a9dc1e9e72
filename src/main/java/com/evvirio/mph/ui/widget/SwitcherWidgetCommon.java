/*
 * General carousel for arbitrary views supplied as SwitcherWidgetItem objects. A vertical
 * LinearLayout stacks the ViewFlipper above a StructSequenceDisplay indicator. A transparent
 * overlay view, re-added on every layout at the widget's full size, sits on top to collect
 * touches. It passes them to a GestureDetector, whose fling callback pages through the views, and
 * its click listener forwards taps to whichever view is shown. Flings are ignored while a slide
 * animation is still running.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.example.trafficmanager3.R;

import java.util.Iterator;
import java.util.List;

public class SwitcherWidgetCommon extends RelativeLayout implements
		GestureDetector.OnGestureListener, View.OnClickListener {

	public interface SwitcherWidgetItem {
		View getView();
	}

	ViewFlipper mFlipper;
	Context mContext;
	View mGes;
	StructSequenceDisplay mSequence;

	public SwitcherWidgetCommon(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutParams l = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		mSequence = new StructSequenceDisplay(context);
		mSequence.setGravity(Gravity.CENTER);

		// A top padding of 20 pixels separates the indicator dots from the flipper above them.
		mSequence.setPadding(0, 20, 0, 0);

		mFlipper = new ViewFlipper(context);

		LinearLayout lLayout = new LinearLayout(mContext);
		lLayout.setOrientation(LinearLayout.VERTICAL);
		lLayout.setGravity(Gravity.CENTER);
		lLayout.addView(mFlipper, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		lLayout.addView(mSequence, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		addView(lLayout, l);

		// Not added here: onLayout inserts it, so it covers the widget only after the first layout
		// pass.
		mGes = new View(mContext);

		detector = new GestureDetector(this);
		mGes.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
		// Setting a click listener also makes the overlay clickable, so it receives the whole
		// touch sequence even though onDown returns false.
		mGes.setOnClickListener(this);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Removing and re-adding keeps the overlay as the last, topmost child and sizes it to the
		// widget's current width and height, so it always covers the flipper and indicator.
		removeView(mGes);
		addView(mGes, getWidth(), getHeight());

	}

	public SwitcherWidgetCommon(Context context) {
		super(context, null);
	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();

	}

	GestureDetector detector;

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// FIXME 将 20 改为常量
		boolean isDealed = true;

		// A new fling is taken only when no in-animation was ever set or the last one has ended;
		// while one runs, isDealed stays true, so the fling is consumed without paging.
		if (mFlipper.getInAnimation() == null
				|| mFlipper.getInAnimation().hasEnded()) {

			// A rightward drag of more than 20 pixels shows the previous view and a leftward one
			// the next, with ViewFlipper wrapping around at either end.
			if (e2.getX() - e1.getX() > 20) { // left
				Animation rInAnim = AnimationUtils.loadAnimation(mContext,
						R.anim.push_right_in);
				Animation rOutAnim = AnimationUtils.loadAnimation(mContext,
						R.anim.push_right_out);
				mFlipper.setInAnimation(rInAnim);
				mFlipper.setOutAnimation(rOutAnim);
				mFlipper.showPrevious();
				mSequence.setCurrentPositon(mFlipper.getDisplayedChild());
				Log.e("sunying", "position: " + mFlipper.getDisplayedChild());
				Log.e("sunying", "left........");
			} else if (e2.getX() - e1.getX() < -20) { // right
				Animation lInAnim = AnimationUtils.loadAnimation(mContext,
						R.anim.push_left_in);
				Animation lOutAnim = AnimationUtils.loadAnimation(mContext,
						R.anim.push_left_out);
				mFlipper.setInAnimation(lInAnim);
				mFlipper.setOutAnimation(lOutAnim);
				mFlipper.showNext();
				Log.e("sunying", "right........");
				mSequence.setCurrentPositon(mFlipper.getDisplayedChild());
				Log.e("sunying", "position: " + mFlipper.getDisplayedChild());
			} else {
				isDealed = false;
			}

		}
		return isDealed;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Elements must implement SwitcherWidgetItem; because the cast is unchecked, a wrong type
	 * fails only when an element is read in the loop. Each item's view is appended, so repeated
	 * calls accumulate views.
	 */
	public <T> void setList(List<T> list) {
		@SuppressWarnings("unchecked")
		List<SwitcherWidgetItem> picList = (List<SwitcherWidgetItem>)list;
		if (picList.size() > 0) {
			Log.e("ying", "pic list size: " + picList.size());

			Iterator<SwitcherWidgetItem> iter = picList.iterator();
			while (iter.hasNext()) {

				SwitcherWidgetItem item = iter.next();
				mFlipper.addView(item.getView());
			}
			mGes.setClickable(true);
			mSequence.set(mFlipper.getChildCount(), R.drawable.big_circle,
					R.drawable.small_circle);
		} else {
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

	@Override
	public void onClick(View v) {
		Log.e("ying","perform click.........");
		// getCurrentView is null while the flipper has no children, so a tap on an empty carousel
		// does nothing.
		View childView = mFlipper.getCurrentView();
		if (childView != null) {
			childView.performClick();
		}
	}

}
