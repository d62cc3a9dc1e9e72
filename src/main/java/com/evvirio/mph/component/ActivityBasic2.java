/*
 * Base screen for a set of activities: it loads a shared layout with an action bar, a message bar
 * and a content container, then calls the subclass's addContents to fill that container, and only
 * then runs the parent class's creation. Subclasses place views through addContentSingleItem,
 * which adds them to the container bound here. Tapping the message bar opens the login screen. The
 * action bar's return button runs a subclass hook and then closes the screen, and its home button
 * brings back the home screen.
 */
package com.evvirio.mph.component;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.ui.UIActionBar;
import com.evvirio.mph.ui.UIActionBar4;

public abstract class ActivityBasic2 extends ActivityBasic 
					implements UIActionBar.CallBack
{
	LinearLayout mRootView;
	RelativeLayout mContent;
	protected UIActionBar4 mActionBar;
	protected LinearLayout mMessageBar;
	LinearLayout mDivider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All views must be bound here, before addContents runs, because subclasses add their
		// content through mContent.
		setContentView(R.layout.activity_basic_2); 
		mRootView = (LinearLayout) this.findViewById(R.id.basic2_root_view);

		mContent = (RelativeLayout) this.findViewById(R.id.activity_basic_content);
		mActionBar = (UIActionBar4) this.findViewById(R.id.activity_basic_action_bar4);
		mMessageBar = (LinearLayout) this.findViewById(R.id.message_bar);
		mDivider = (LinearLayout) this.findViewById(R.id.divider);
		mMessageBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivityBasic2.this, ActivityLogin.class));
			}
		});
		
		// subclasses add their content before the base activity is created
		addContents();		
		
		super.onCreate(savedInstanceState);
	}
	
	
	/**
	 * Runs from onCreate before any subclass code that follows its own super.onCreate, so fields
	 * that subclasses set after that call are still null here.
	 */
	public abstract void addContents();

	@Override
	public void onClickActionBarReturn() {
		// The hook runs first, so a subclass can act while the activity is still alive before
		// finish.
		onActionbarReturn();
		finish();
	}
	
	protected void onActionbarReturn() {
		
	}

	@Override
	public void onClickActionBarHome() {
		// CLEAR_TOP removes any activities above an existing home instance instead of stacking a
		// new home on top of them.
		startActivity(new Intent(this, ActivityHome.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));		
	}
		

	/**
	 * Inflating with a null parent means the root view takes its layout from lp alone; the cast
	 * requires the layout's root to be a ViewGroup.
	 */
	protected View addContentSingleItem(LayoutInflater inflater, RelativeLayout.LayoutParams lp, int resid, int id) {
		ViewGroup tmp = (ViewGroup)inflater.inflate(resid, null);
		tmp.setId(id);
		mContent.addView(tmp, lp);
		return tmp;
	}

	protected void addContentSingleItem(View view, RelativeLayout.LayoutParams lp) {
		mContent.addView(view, lp);
	}
	
	
	protected void showMessageBar(boolean show) {
		
		if (show) {
			mMessageBar.setVisibility(View.VISIBLE);
		}
		else {
			mMessageBar.setVisibility(View.GONE);
		}
	}


	/**
	 * When the user is not logged in, the login screen is opened or reordered to the front, and
	 * this screen finishes. Otherwise the argument to showMessageBar is false, unless the login
	 * state changes between the two calls, so the bar stays hidden.
	 */
	protected void needLogin() {
		if( !MyApplication.isLogin() ){
			
			startActivity(new Intent(this, ActivityLogin.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));		
			finish();
			
		} else {
			showMessageBar( !MyApplication.isLogin() );
		}			
	}

	
}
