package com.evvirio.mph.ui.abandon;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityHome;
import com.evvirio.mph.component.ActivityLogin;
import com.evvirio.mph.ui.UIActionBar;

/**
 * this activity has onActionBarClick and backend function, whose layout are RelativeLayout
 */
public abstract class FragmentActivityBasic2 extends FragmentActivityBasic implements UIActionBar.CallBack{
	protected UIActionBar mActionBar;
	RelativeLayout mContent;
	protected LinearLayout mMessageBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views are set up before super.onCreate, so addContents in a subclass can already use
		// mContent and the bars.
		setContentView(R.layout.activity_basic_2);
		
		// initialize view variable
		mContent = (RelativeLayout)findViewById(R.id.activity_basic_content);
		mActionBar = (UIActionBar)findViewById(R.id.activity_basic_action_bar);
		mMessageBar = (LinearLayout)findViewById(R.id.message_bar);
		// Tapping the message bar opens the login screen.
		mMessageBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FragmentActivityBasic2.this, ActivityLogin.class));
			}
		});
		
		// add content to the base
		addContents();
		
		// super.onCreate runs last, after the subclass has added its contents.
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * every sub-class will has it own contents to add
	 */
	public abstract void addContents();
	
	@Override
	public void onClickActionBarReturn() {
		onActionbarReturn();
		// The hook runs before finish, so a subclass can still act on a live activity.
		finish();
	}
	
	/**
	 * if some sub-class has the spefict operation, it will be invoked
	 */
	protected void onActionbarReturn(){}
	
	@Override
	public void onClickActionBarHome() {
		// CLEAR_TOP returns to an existing home instance and removes the activities stacked above
		// it.
		startActivity(new Intent(this, ActivityHome.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
	
	/**
	 * used by sub-class to add their contents
	 * @param inflater
	 * @param lp  what kind of layout do you want
	 * @param resid
	 * @param id
	 * @return  the inflated view
	 */
	protected View addContentSingleItem(LayoutInflater inflater, RelativeLayout.LayoutParams lp, int resid, int id){
		// The view is inflated without a parent, so lp supplies its layout params; the root must
		// be a ViewGroup or the cast throws. The id lets sibling RelativeLayout rules refer to it.
		ViewGroup tmp = (ViewGroup)inflater.inflate(resid, null);
		tmp.setId(id);
		mContent.addView(tmp, lp);
		return tmp;
	}
	
	protected void addContentSingleItem(View view, RelativeLayout.LayoutParams lp){
		mContent.addView(view, lp);
	}
	
	protected void showMessageBar(boolean show){
		if(show)
			mMessageBar.setVisibility(View.VISIBLE);
		else
			mMessageBar.setVisibility(View.GONE);
	}
	
	protected void needLogin(){
		// if not login, go to login page
		if(!MyApplication.isLogin()){
			// REORDER_TO_FRONT brings an existing login activity forward instead of stacking a new
			// one. This screen then finishes, so back does not return to it.
			startActivity(new Intent(this, ActivityLogin.class)
									.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			finish();
		}
		else{
			// This branch is reached only when the user is logged in, so here the call normally
			// hides the bar.
			showMessageBar(!MyApplication.isLogin());
		}
	}
}
