/*
 * Shows the adjudication terms from a raw text resource. On accept it opens
 * ActivityAdjudicationInfo and closes itself, and it sets itself up only for a logged-in user.
 */
package com.evvirio.mph.component;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.util.Util;

public class ActivityAdjudicationPrompt extends ActivityBasic2 {

	private Button		accept;
	private TextView	explainContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		needLogin();
		
		// needLogin runs first. If isLogin is still false afterwards, the title, views, accept
		// listener and record call are all skipped.
		if(MyApplication.isLogin()) {
			mActionBar.setTitle(getResources().getString(R.string.lab_activity_adjudication_explain));
			mMessageBar.setVisibility(View.GONE);
			init();
			sendRecord(42);
		}
	}

	@Override
	public void addContents() {
		RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_adjudication_explain, null);
		// Unlike the other screens here, this view is added without a content id.
		addContentSingleItem(view, mParam);
	}
	
	private void init() {
		accept = (Button)findViewById(R.id.accept);
		explainContent = (TextView)findViewById(R.id.content);
		// Lets the long terms text scroll inside its own TextView.
		explainContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		explainContent.setText(Util.readRaw(ActivityAdjudicationPrompt.this, R.raw.adjudication_protocol));
		initLintener();
	}
	
	private void initLintener() {
		accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ActivityAdjudicationPrompt.this.getApplicationContext(),ActivityAdjudicationInfo.class);
				startActivity(intent);
				// Finishing means Back from the info screen does not return to these terms.
				finish();
			}
		});
	}
}
