/*
 * Shows the protocol text and opens registration when the agree button is tapped. addContents
 * inflates the layout into a field, and init then finds the text view and button inside it and
 * fills the text from Util.readProtocol.
 */
package com.evvirio.mph.component;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.util.Util;

public class ActivityProtocol extends ActivityBasic2 implements View.OnClickListener {
	private Button agree;
	private TextView content;
	private LinearLayout layout;

	private void init() {
		content = (TextView) layout.findViewById(R.id.content);
		agree = (Button) layout.findViewById(R.id.check);
		content.setText(Util.readProtocol(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showMessageBar(false);
		mActionBar.setTitle(getString(R.string.protocol_title));
		// init reads views from layout, so addContents must have stored it first; with a null
		// layout the lookups throw.
		init();
		agree.setOnClickListener(this);
	}

	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_protocol_main, null);
		addContentSingleItem(layout, lp);
	}

	@Override
	public void onClick(View v) {
		Intent regitser =new Intent(getApplicationContext(), ActivityRegitster.class);
		startActivity(regitser);
		// Finishing removes this screen from the back stack, so Back from registration does not
		// return here.
		finish();
	}
}
