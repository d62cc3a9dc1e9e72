/*
 * Shows the number-selection agreement text, read from a raw resource into a scrollable text view.
 * Pressing accept opens ActivitySelectNumber and finishes this screen, so Back from the form does
 * not return here.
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
import com.evvirio.mph.util.Util;

public class ActivitySelectNumExplain extends ActivityBasic2 {

	private Button accept;
	private TextView explainContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(
				R.string.lab_activity_select_number_explain));
		mMessageBar.setVisibility(View.GONE);
		init();
		// Sent after init(), with a fixed record code.
		sendRecord(42);
	}

	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		View view = (LayoutInflater.from(this)).inflate(
				R.layout.activity_select_number_explain, null);
		addContentSingleItem(view, lp);
	}

	private void init() {

		accept = (Button) findViewById(R.id.accept);
		explainContent = (TextView) findViewById(R.id.content);
		// Lets long agreement text scroll inside the TextView itself.
		explainContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		explainContent.setText(Util.readRaw(this,
				R.raw.select_number_protocol));

		initLintener();
	}

	private void initLintener() {

		accept.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View view) {

				startActivity(new Intent(getApplicationContext(),
						ActivitySelectNumber.class));
				// Finishing removes the agreement screen from the back stack.
				ActivitySelectNumExplain.this.finish();
			}
		});
	}

}
