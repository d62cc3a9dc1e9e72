package com.evvirio.mph.ui.restrictnumber;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.widget.StructSequenceDisplay;

import java.util.ArrayList;

/**
 * Swipeable pages of plate numbers in a ViewFlipper, with an indicator that follows the page
 * shown.
 */
public class StructRestrictSunPlateList extends RelativeLayout implements GestureDetector.OnGestureListener{

	Context mContext;
	GestureDetector detector;
	ViewFlipper mFlipper;
	View mGes;
	StructSequenceDisplay mSequence;
	
	public StructRestrictSunPlateList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	public StructRestrictSunPlateList(Context context) {
		super(context, null);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		detector = new GestureDetector( this);
		mFlipper = (ViewFlipper) this.findViewById( R.id.view_flipper );
		mGes = (View) this.findViewById( R.id.gestur );
		mSequence = (StructSequenceDisplay) this.findViewById( R.id.sequence );
		// onDown returns false, so the detector does not claim the down event; mGes keeps
		// receiving the gesture only when clickable, because its own onTouchEvent then consumes
		// it.
		mGes.setOnTouchListener( new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent( event);
			}
		});
	}

	@Override
	public boolean onDown(MotionEvent e) {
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {//e1是第一次按下去的点

		// Compares horizontal travel in pixels from the down point, not speed: a 21px rightward
		// fling goes back a page, 20px does nothing.
		float velError = 20;
		if ((e2.getX()-e1.getX()) > velError ) {
			Animation rInAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_right_in);
			Animation rOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_right_out);
			mFlipper.setInAnimation( rInAnim );
			mFlipper.setOutAnimation( rOutAnim );
			// ViewFlipper wraps at the ends, so going back from the first plate shows the last;
			// the indicator reads the displayed child afterwards to stay in step.
			this.mFlipper.showPrevious();
			this.mSequence.setCurrentPositon( this.mFlipper.getDisplayedChild() );
			
			Log.e("sunying", "position: "+ this.mFlipper.getDisplayedChild() );
			Log.e("sunying", "left........");
			return true;
		}else if ((e2.getX()-e1.getX()) < -velError){
			//跳到下一张
			Animation lInAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
			Animation lOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_left_out);
			mFlipper.setInAnimation( lInAnim );
			mFlipper.setOutAnimation( lOutAnim );
			this.mFlipper.showNext();
			Log.e("sunying", "right........");
			this.mSequence.setCurrentPositon( this.mFlipper.getDisplayedChild() );
			Log.e("sunying", "position: "+ this.mFlipper.getDisplayedChild() );
			return true;
			
		}else {
			return false;
		}
	}
	/**
	 * Pages are appended, while the indicator is sized from this list alone, so the two agree only
	 * when the flipper starts empty.
	 */
	public void setPlateList(ArrayList<String> platelist) {
		LayoutInflater lf = LayoutInflater.from( this.mContext );
		for (String plate : platelist) {
			LinearLayout l = (LinearLayout) lf.inflate( R.layout.struct_restrict_sun_plate_item, null );
			TextView t = (TextView) l.findViewById( R.id.plate_number );
			t.setText( plate );
			this.mFlipper.addView( l);
		}
		// A single plate makes mGes non-clickable, which stops swipes; zero or several plates
		// leave it clickable.
		if (this.mFlipper.getChildCount() == 1) {
			this.mGes.setClickable( false );
		}else {
			this.mGes.setClickable( true );
		}
		this.mSequence.set( platelist.size(), R.drawable.big_circle,R.drawable.small_circle);
	}

	
	
}
